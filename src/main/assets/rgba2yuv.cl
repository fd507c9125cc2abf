// RGBA to I420 (BT.601, one work item a pixel): the Y plane, then the U and V planes at half size.
__kernel void rgba2yuv(__global const uchar4 *rgba, __global uchar *yuv, int width, int height) {
    int x = get_global_id(0), y = get_global_id(1);
    float3 p = convert_float3(rgba[y * width + x].xyz);
    yuv[y * width + x] = convert_uchar_sat(0.257f * p.x + 0.504f * p.y + 0.098f * p.z + 16);
    if ((x & 1) == 0 && (y & 1) == 0) {
        int c = (y / 2) * (width / 2) + x / 2;
        yuv[width * height + c] = convert_uchar_sat(-0.148f * p.x - 0.291f * p.y + 0.439f * p.z + 128);
        yuv[width * height * 5 / 4 + c] = convert_uchar_sat(0.439f * p.x - 0.368f * p.y - 0.071f * p.z + 128);
    }
}
