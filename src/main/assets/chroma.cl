// Chroma key (RGBA, one work item a pixel): a pixel whose colour lies within threshold of the key
// colour becomes transparent.
__kernel void chroma(__global uchar4 *image, uchar4 key, float threshold) {
    int i = get_global_id(0);
    if (distance(convert_float3(image[i].xyz), convert_float3(key.xyz)) < threshold) {
        image[i].w = 0;
    }
}
