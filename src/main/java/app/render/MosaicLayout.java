/*
 * Builds, for each mosaic type, the screen rectangles that video cells occupy, and turns them into
 * vertex arrays in the -1..1 range for drawing. setScreenSize fills layoutRects with fixed pixel
 * layouts, choosing the wide or tall set by aspect. setCustomBoxes and setDivision add rectangles
 * computed from percentage boxes scaled by the current screen size, so they must be called after
 * setScreenSize. Calling setScreenSize later does not rescale those custom rectangles.
 * getLayoutRects and getVertices read the shared maps, falling back to the mosaic1x1 entry when a
 * type has no layout.
 */
package app.render;

import android.util.SparseArray;

import com.sn.stream.model.CustomBoxRecord;
import com.sn.stream.model.Division1p2Info;

import app.audio.type.MosaicType;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * 马赛克布局定义
 */
public class MosaicLayout {

    /**
     * Last value passed to setDivision, only stored and returned; its rectangles go into
     * layoutRects under mosaicCustomDivision1p2.
     */
    private Division1p2Info division;
    /**
     * Keyed by MosaicType.getValue(); each row is {left, lower y, right, upper y} in pixels with y
     * growing upward, since getVertices maps y=0 to -1 and setCustomBoxes flips top-measured
     * percentages.
     */
    private SparseArray<float[][]> layoutRects = new SparseArray<float[][]>();
    /**
     * Rows of 16 floats read by getVertices as four (x, y, unused, w) groups. When a type has an
     * entry here, it replaces that type's layoutRects in the vertex output. Only mosaic1p1C gets
     * one, and only on a wide screen.
     */
    private SparseArray<float[][]> divisionRects = new SparseArray<float[][]>();
    /**
     * Holds the exact list given to setCustomBoxes (the reference is stored, not a copy), so later
     * changes to that list show up in isBoxFlagged.
     */
    private SparseArray<ArrayList<CustomBoxRecord>> customBoxes =
            new SparseArray<ArrayList<CustomBoxRecord>>();
    /**
     * These defaults only matter for the full-screen test in getVertices; layoutRects stays empty
     * until setScreenSize runs.
     */
    private float screenWidth = 1920; //屏幕宽度
    private float screenHeight = 1080; //屏幕高度

    /**
     * All maps start empty, so getLayoutRects returns null until setScreenSize has been called.
     */
    public MosaicLayout()
    {
    }

    /**
     * 获取自定义分屏区域模式（1p2）
     * @return division
     */
    public Division1p2Info getDivision() {
        // Null until setDivision has been called.
        return division;
    }

    /**
     * 获取马赛克布局矩形框
     * @param mosaicType
     */
    public float[][] getLayoutRects(MosaicType mosaicType)
    {
        // A type with no entry gets the mosaic1x1 layout; on a tall screen, mosaic1p1C therefore
        // returns the single full-screen rectangle.
        if(mosaicType == null) return null;
        return layoutRects.get(mosaicType.getValue(), layoutRects.get(MosaicType.mosaic1x1.getValue()));
    }

    /**
     * 获取马赛克布局分隔条框
     * @param mosaicType
     */
    public float[][] getDivisionRects(MosaicType mosaicType)
    {
        if(mosaicType == null) return null;
        // No fallback here, unlike getLayoutRects: every type but a wide-screen mosaic1p1C yields
        // null.
        return divisionRects.get(mosaicType.getValue(), null);
    }

    /**
     * 获取顶点buff（长度为布局数量乘12）
     * @param mosaicType
     */
    public float[] getVertices(MosaicType mosaicType)
    {
        if(mosaicType == null) return null;

        // Collects 12 floats, four corners of (x, y, 0), for each rectangle that is not full
        // screen.
        ArrayList<Float> vertexList = new ArrayList<Float>();
        // A division entry takes precedence over the plain layout for the same type.
        if(divisionRects.get(mosaicType.getValue()) == null)
        {
            // Uses the same mosaic1x1 fallback as getLayoutRects.
            for (float[] mosaicRect : layoutRects.get(mosaicType.getValue(), layoutRects.get(MosaicType.mosaic1x1.getValue())))
            {
                //如果为全屏，不绘制顶点
                if(mosaicRect[0] == 0 && mosaicRect[1] == 0 && mosaicRect[2] == screenWidth && mosaicRect[3] == screenHeight) continue;

                // Pixel x in [0, W] maps to [-1, 1]: on 1920 wide, x=960 gives 0 and x=1440 gives
                // 0.5. The corners go around the rectangle as (left, lower), (left, upper),
                // (right, upper), (right, lower).
                vertexList.add((mosaicRect[0]/screenWidth)*2 - 1);
                vertexList.add((mosaicRect[1]/screenHeight)*2 - 1);
                vertexList.add(0f);

                vertexList.add((mosaicRect[0]/screenWidth)*2 - 1);
                vertexList.add((mosaicRect[3]/screenHeight)*2 - 1);
                vertexList.add(0f);

                vertexList.add((mosaicRect[2]/screenWidth)*2 - 1);
                vertexList.add((mosaicRect[3]/screenHeight)*2 - 1);
                vertexList.add(0f);

                vertexList.add((mosaicRect[2]/screenWidth)*2 - 1);
                vertexList.add((mosaicRect[1]/screenHeight)*2 - 1);
                vertexList.add(0f);
            }
        }
        else
        {
            for (float[] divisionRect : divisionRects.get(mosaicType.getValue()))
            {
                //如果为全屏，不绘制顶点
                if(divisionRect[0] == 0 && divisionRect[1] == 0 && divisionRect[2] == screenWidth && divisionRect[3] == screenHeight) continue;

                // Each point is x/w and y/w from its group of four. For the first mosaic1p1C row,
                // the first point is (-0.98/1.0, 0.667/1.0), and the third is (-0.03/1.5,
                // -0.667/1.5), about (-0.02, -0.445). The third element of each group is not read.
                vertexList.add(divisionRect[0] / divisionRect[3]);
                vertexList.add(divisionRect[1] / divisionRect[3]);
                vertexList.add(0f);

                vertexList.add(divisionRect[4] / divisionRect[7]);
                vertexList.add(divisionRect[5] / divisionRect[7]);
                vertexList.add(0f);

                vertexList.add(divisionRect[8] / divisionRect[11]);
                vertexList.add(divisionRect[9] / divisionRect[11]);
                vertexList.add(0f);

                vertexList.add(divisionRect[12] / divisionRect[15]);
                vertexList.add(divisionRect[13] / divisionRect[15]);
                vertexList.add(0f);
            }
        }
        // Null instead of an empty array, for example for mosaic1x1 or any type that falls back to
        // it.
        if(vertexList.isEmpty()) return null;

        // Unboxes the Float list into a primitive array of length 12 times the number of drawn
        // rectangles.
        float[] vertices = new float[vertexList.size()];
        for (int i = 0 ; i < vertexList.size() ; i ++)
        {
            vertices[i] = vertexList.get(i);
        }
        return vertices;
    }

    /**
     * 设定屏幕尺寸
     * @param screenWidth
     * @param screenHeight
     */
    public void setScreenSize(float screenWidth , float screenHeight)
    {
        // The new size is used by both branches below and by every later setCustomBoxes or
        // setDivision call.
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // A square screen counts as tall. Each branch writes only its own keys and removes
        // nothing. After switching from wide to tall, wide-only entries such as mosaic1p2 and the
        // mosaic1p1C division rows stay behind, sized for the old screen.
        boolean isWideScreen = this.screenWidth > this.screenHeight;
        if(isWideScreen)
        {
            layoutRects.put(MosaicType.mosaic1x1.getValue(),
                    new float[][]{
                            {0 ,0 ,this.screenWidth ,this.screenHeight}
                    });
            // Two side-by-side halves, vertically centred: on 1920x1080 they span x 0..960 and
            // 960..1920, with y 270..810.
            layoutRects.put(MosaicType.mosaic1p1.getValue(),
                    new float[][]{
                            {0 ,this.screenHeight/4 ,this.screenWidth/2 ,(this.screenHeight*3)/4},
                            {this.screenWidth/2 ,this.screenHeight/4 ,this.screenWidth ,(this.screenHeight*3)/4}
                    });
            // Same cell rectangles as mosaic1p1. getVertices draws this type from the division
            // rows instead.
            layoutRects.put(MosaicType.mosaic1p1C.getValue(),
                    new float[][]{
                            {0 ,this.screenHeight/4 ,this.screenWidth/2 ,(this.screenHeight*3)/4},
                            {this.screenWidth/2 ,this.screenHeight/4 ,this.screenWidth ,(this.screenHeight*3)/4}
                    });
            // Two halves at full height.
            layoutRects.put(MosaicType.mosaic1p1A.getValue(),
                    new float[][]{
                            {0 ,0 ,this.screenWidth/2 ,this.screenHeight},
                            {this.screenWidth/2 ,0 ,this.screenWidth ,this.screenHeight}
                    });
            // The first cell is full screen; the second is a quarter-size window. On 1920x1080 the
            // window spans x 1440-160=1280 to 1920-160=1760 and y 0..270, the bottom quarter in
            // y-up terms.
            layoutRects.put(MosaicType.mosaicPIP1.getValue(),
                    new float[][]{
                            {0 ,0 ,this.screenWidth, this.screenHeight},
                            {(this.screenWidth*3)/4 - this.screenWidth/12 ,0,
                                    this.screenWidth - this.screenWidth/12 ,this.screenHeight/4}
                    });
            // The order is upper-left, upper-right, lower-left, lower-right, because y grows
            // upward.
            layoutRects.put(MosaicType.mosaic2x2.getValue(),
                    new float[][]{
                            {0 ,this.screenHeight/2 ,this.screenWidth/2 ,this.screenHeight},
                            {this.screenWidth/2 ,this.screenHeight/2 ,this.screenWidth ,this.screenHeight},
                            {0 ,0 ,this.screenWidth/2 ,this.screenHeight/2},
                            {this.screenWidth/2 ,0 ,this.screenWidth ,this.screenHeight/2}
                    });
            // A 3/4-width cell and a 1/4-width cell, both spanning y H/8..7H/8 (135..945 on 1080).
            layoutRects.put(MosaicType.mosaic1r31.getValue(),
                    new float[][]{
                            {0 ,this.screenHeight/8 ,(this.screenWidth*3)/4 ,(this.screenHeight*7)/8},
                            {(this.screenWidth*3)/4 ,this.screenHeight/8 ,this.screenWidth ,(this.screenHeight*7)/8}
                    });
            layoutRects.put(MosaicType.mosaic1r31A.getValue(),
                    new float[][]{
                            {0     ,0,(this.screenWidth*3)/4 ,this.screenHeight},
                            {(this.screenWidth*3)/4 ,0,this.screenWidth ,this.screenHeight}
                    });
            // On 1920x1080: the main cell is x 0..1280, y 180..900; the right column splits into
            // an upper cell (y 540..900) and a lower cell (y 180..540).
            layoutRects.put(MosaicType.mosaic1p2.getValue(),
                    new float[][]{
                            {0 ,this.screenHeight/6,(this.screenWidth*2)/3 ,this.screenHeight/6*5},
                            {(this.screenWidth*2)/3,this.screenHeight/2 ,this.screenWidth,this.screenHeight/6*5},
                            {(this.screenWidth*2)/3,this.screenHeight/6 ,this.screenWidth ,this.screenHeight/2}
                    });
            // Like mosaic1p2 but at full height, so the right cells are exactly half height each.
            layoutRects.put(MosaicType.mosaic1p2A.getValue(),
                    new float[][]{
                            {0     ,0,(this.screenWidth*2)/3 ,this.screenHeight},
                            {(this.screenWidth*2)/3,this.screenHeight/2 ,this.screenWidth,this.screenHeight},
                            {(this.screenWidth*2)/3,0 ,this.screenWidth,this.screenHeight/2}
                    });
            // The main cell is 3/4 width. The right column holds three H/4-high cells listed top
            // to bottom: y 5H/8..7H/8, 3H/8..5H/8, H/8..3H/8.
            layoutRects.put(MosaicType.mosaic1p3.getValue(),
                    new float[][]{
                        {0 ,this.screenHeight/8,(this.screenWidth*3)/4,(this.screenHeight*7)/8},
                        {(this.screenWidth*3)/4,(this.screenHeight*5)/8 ,this.screenWidth ,(this.screenHeight*7)/8},
                        {(this.screenWidth*3)/4,(this.screenHeight*3)/8 ,this.screenWidth ,(this.screenHeight*5)/8},
                        {(this.screenWidth*3)/4,this.screenHeight/8 ,this.screenWidth ,(this.screenHeight*3)/8}
                    });
            // A 2/3-width main cell at full height, with three H/3 cells stacked down the right
            // third, listed top to bottom.
            layoutRects.put(MosaicType.mosaic1p3A.getValue(),
                    new float[][]{
                            {0    ,0,(this.screenWidth*2)/3 ,this.screenHeight},
                            {(this.screenWidth*2)/3, (this.screenHeight*2)/3 ,this.screenWidth ,this.screenHeight},
                            {(this.screenWidth*2)/3, this.screenHeight/3 ,this.screenWidth ,(this.screenHeight*2)/3},
                            {(this.screenWidth*2)/3,0 ,this.screenWidth ,this.screenHeight/3}
                    });
            // A 3x2 grid confined to y H/6..5H/6, upper row first, each row listed left to right.
            layoutRects.put(MosaicType.mosaic1p6.getValue(),
                    new float[][]{
                            {0   	, this.screenHeight/2, this.screenWidth/3			, (this.screenHeight*5)/6},
                            {this.screenWidth/3, this.screenHeight/2, (this.screenWidth*2)/3		, (this.screenHeight*5)/6},
                            {(this.screenWidth*2)/3	, this.screenHeight/2, this.screenWidth			, (this.screenHeight*5)/6},
                            {0    , this.screenHeight/6, this.screenWidth/3			,this.screenHeight/2},
                            {this.screenWidth/3	, this.screenHeight/6, (this.screenWidth*2)/3	, this.screenHeight/2},
                            {(this.screenWidth*2)/3, this.screenHeight/6, this.screenWidth			, this.screenHeight/2}
                    });
            // The same 3x2 grid filling the full height.
            layoutRects.put(MosaicType.mosaic1p6A.getValue(),
                    new float[][]{
                            {0   	, this.screenHeight/2, this.screenWidth/3			, this.screenHeight},
                            {this.screenWidth/3, this.screenHeight/2, (this.screenWidth*2)/3		, this.screenHeight},
                            {(this.screenWidth*2)/3	, this.screenHeight/2, this.screenWidth			, this.screenHeight},
                            {0    , 0, this.screenWidth/3			,this.screenHeight/2},
                            {this.screenWidth/3, 0, (this.screenWidth*2)/3	, this.screenHeight/2},
                            {(this.screenWidth*2)/3, 0, this.screenWidth			, this.screenHeight/2}
                    });
            // A 4x2 grid in the middle half of the height (y H/4..3H/4), upper row first, left to
            // right.
            layoutRects.put(MosaicType.mosaic1p8.getValue(),
                    new float[][]{
                            {0    , this.screenHeight/2, this.screenWidth/4			, (this.screenHeight*3)/4},
                            {this.screenWidth/4, this.screenHeight/2, this.screenWidth/2		, (this.screenHeight*3)/4},
                            {this.screenWidth/2, this.screenHeight/2, (this.screenWidth*3)/4	, (this.screenHeight*3)/4},
                            {(this.screenWidth*3)/4 	, this.screenHeight/2, this.screenWidth			, (this.screenHeight*3)/4},
                            {0    , this.screenHeight/4, this.screenWidth/4			, this.screenHeight/2},
                            {this.screenWidth/4	, this.screenHeight/4, this.screenWidth/2		, this.screenHeight/2},
                            {this.screenWidth/2	, this.screenHeight/4, (this.screenWidth*3)/4	, this.screenHeight/2},
                            {(this.screenWidth*3)/4  , this.screenHeight/4, this.screenWidth			, this.screenHeight/2}
                    });
            // The same 4x2 grid at full height.
            layoutRects.put(MosaicType.mosaic1p8A.getValue(),
                    new float[][]{
                            {0   	, this.screenHeight/2, this.screenWidth/4			, this.screenHeight},
                            {this.screenWidth/4, this.screenHeight/2, this.screenWidth/2		, this.screenHeight},
                            {this.screenWidth/2, this.screenHeight/2, (this.screenWidth*3)/4	, this.screenHeight},
                            {(this.screenWidth*3)/4	, this.screenHeight/2, this.screenWidth			, this.screenHeight},
                            {0, 0, this.screenWidth/4			, this.screenHeight/2},
                            {this.screenWidth/4, 0, this.screenWidth/2		, this.screenHeight/2},
                            {this.screenWidth/2, 0, (this.screenWidth*3)/4	, this.screenHeight/2},
                            {(this.screenWidth*3)/4, 0, this.screenWidth			, this.screenHeight/2}
                    });
            // A large cell covering the left 3/4 above y=H/4, then seven quarter-size cells: down
            // the right column from the top, then right to left along the bottom row.
            layoutRects.put(MosaicType.mosaic1p8_17.getValue(),
                    new float[][]{
                            {0    			, this.screenHeight/4 , (this.screenWidth*3)/4 , this.screenHeight},
                            {(this.screenWidth*3)/4, (this.screenHeight*3)/4, this.screenWidth , this.screenHeight},
                            {(this.screenWidth*3)/4, this.screenHeight/2, this.screenWidth , (this.screenHeight*3)/4},
                            {(this.screenWidth*3)/4, this.screenHeight/4, this.screenWidth , this.screenHeight/2},
                            {(this.screenWidth*3)/4, 0, this.screenWidth , this.screenHeight/4},
                            {this.screenWidth/2, 0, (this.screenWidth*3)/4 , this.screenHeight/4},
                            {this.screenWidth/4, 0, (this.screenWidth/2) , this.screenHeight/4},
                            {0, 0, this.screenWidth/4 , this.screenHeight/4}
                    });
            //绘制分隔条区域
            divisionRects.put(MosaicType.mosaic1p1C.getValue(),
                    new float[][]{
                            {-0.98f, 0.667f, -0.98f, 1.0f, -0.98f, -0.667f, -0.98f, 1.0f, -0.03f, -0.667f, 0.0f, 1.5f, -0.03f, 0.667f, 0.0f, 1.5f},
                            {0.03f, 0.667f, 0.03f, 1.5f, 0.03f, -0.667f, 0.03f, 1.5f, 0.98f, -0.667f, 0.0f, 1.0f, 0.98f, 0.667f, 0.0f, 1.0f}
                    });
        }
        else //竖屏布局
        {
            // The tall set defines fewer types. Any type missing here (mosaic1p2, mosaic1p6, etc.)
            // falls back to mosaic1x1 in getLayoutRects, unless a wide call earlier left an entry.
            layoutRects.put(MosaicType.mosaic1x1.getValue(),
                    new float[][]{
                            {0 ,0 ,this.screenWidth ,this.screenHeight}
                    });
            // On a tall screen, mosaic1p1A stacks its halves top and bottom instead of side by
            // side.
            layoutRects.put(MosaicType.mosaic1p1A.getValue(),
                    new float[][]{
                            {0 ,this.screenHeight/2 ,this.screenWidth ,this.screenHeight},
                            {0 ,0 ,this.screenWidth,this.screenHeight/2}
                    });
            // Same rectangles as the wide mosaic1p1: two halves, centred vertically.
            layoutRects.put(MosaicType.mosaic1p1B.getValue(),
                    new float[][]{
                            {0 ,this.screenHeight/4 ,this.screenWidth/2 ,(this.screenHeight*3)/4},
                            {this.screenWidth/2 ,this.screenHeight/4 ,this.screenWidth ,(this.screenHeight*3)/4}
                    });
            // Three full-width bands of height H/3, listed top to bottom.
            layoutRects.put(MosaicType.mosaic1p3A.getValue(),
                    new float[][]{
                            {0     ,(this.screenHeight*2)/3   ,this.screenWidth ,this.screenHeight},
                            {0     ,this.screenHeight/3      ,this.screenWidth,(this.screenHeight*2)/3},
                            {0     ,0   		 		         ,this.screenWidth,this.screenHeight/3}
                    });
            layoutRects.put(MosaicType.mosaicPIP1.getValue(),
                    new float[][]{
                            {0 ,0 ,this.screenWidth, this.screenHeight},
                            {(this.screenWidth*3)/4 - this.screenWidth/12 ,0,
                                    this.screenWidth - this.screenWidth/12 ,this.screenHeight/4}
                    });
            layoutRects.put(MosaicType.mosaic2x2.getValue(),
                    new float[][]{
                            {0 ,this.screenHeight/2 ,this.screenWidth/2 ,this.screenHeight},
                            {this.screenWidth/2 ,this.screenHeight/2 ,this.screenWidth ,this.screenHeight},
                            {0 ,0 ,this.screenWidth/2 ,this.screenHeight/2},
                            {this.screenWidth/2 ,0 ,this.screenWidth ,this.screenHeight/2}
                    });
            // Two half-width cells on the upper half, and one full-width cell below.
            layoutRects.put(MosaicType.mosaic1p3B.getValue(),
                    new float[][]{
                            {0 ,this.screenHeight/2 ,this.screenWidth/2 ,this.screenHeight},
                            {this.screenWidth/2 ,this.screenHeight/2 ,this.screenWidth ,this.screenHeight},
                            {0 ,0 ,this.screenWidth ,this.screenHeight/2}
                    });
            // A large cell on the upper 2/3, with three W/3-wide cells along the bottom third,
            // left to right.
            layoutRects.put(MosaicType.mosaic1p4B.getValue(),
                    new float[][]{
                            {0 ,this.screenHeight/3 ,this.screenWidth ,this.screenHeight},
                            {0 ,0 ,this.screenWidth/3 ,this.screenHeight/3},
                            {this.screenWidth/3 ,0 ,this.screenWidth*2/3 ,this.screenHeight/3},
                            {this.screenWidth*2/3 ,0 ,this.screenWidth ,this.screenHeight/3}
                    });
        }
    }

    /**
     * 返回指定位置box的标识
     * @param type
     * @param position
     * @return bool
     */
    public boolean isBoxFlagged(MosaicType type, int position)
    {
        // Reads the list stored by setCustomBoxes, keyed the same way as layoutRects.
        ArrayList<CustomBoxRecord> boxes = customBoxes.get(type.getValue());
        // Returns false when no list was stored for this type, or when position is at or past the
        // end.
        if(boxes != null && boxes.size() > position)
        {
            CustomBoxRecord box = boxes.get(position);
            return box.isGaussianDim();
        }
        return false;
    }

    /**
     * 设定自定义矩形
     * @param type
     * @param boxes
     */
    public void setCustomBoxes(MosaicType type , ArrayList<CustomBoxRecord> boxes)
    {
        // Null or empty input returns early and leaves any earlier boxes and rectangles in place.
        if(type == null || boxes == null || boxes.isEmpty()) return;

        // Stored for every type, including those the switch ignores. isBoxFlagged then works for
        // them, while their layoutRects stay unchanged.
        customBoxes.put(type.getValue() , boxes);
        switch (type)
        {
            case mosaic1c1A:
            case mosaic1c1A_pre:
                // A full-screen background plus the first box only; any further boxes are ignored.
                float[][] rect1c1 = new float[2][4];
                rect1c1[0] = new float[]{0 ,0 ,screenWidth, screenHeight};
                CustomBoxRecord record1c1Box = boxes.get(0);
                // The top percentage is measured down from the top edge, so it is flipped into
                // y-up pixels. On 1920x1080, with left .5, top .1, width .25 and height .2: left
                // 960, lower y 1080-(108+216)=756, right 960+480=1440, upper y 1080-108=972.
                float left1c1 = record1c1Box.getLeftPercent()*screenWidth;
                float top1c1 = screenHeight - (record1c1Box.getTopPercent()*screenHeight
                        + record1c1Box.getHeightPercent()*screenHeight);
                float right1c1 = left1c1 + record1c1Box.getWidthPercent() * screenWidth;
                float bottom1c1 = screenHeight - (record1c1Box.getTopPercent()*screenHeight);
                rect1c1[1] = new float[]{left1c1, top1c1, right1c1, bottom1c1};
                layoutRects.put(type.getValue(), rect1c1);
                break;
            case mosaic1c2A:
            case mosaic1c2A_pre:
                // A background row plus one row per box, with room for at most two boxes. If only
                // one box is given, row 2 keeps the zero-filled {0,0,0,0} from the allocation.
                float[][] rect1c2 = new float[3][4];
                rect1c2[0] = new float[]{0 ,0 ,screenWidth, screenHeight};
                // Box pos goes to row pos+1, because row 0 is the full-screen background.
                for(int pos = 0 ; pos < boxes.size() ; pos ++)
                {
                    CustomBoxRecord recordCustomBox = boxes.get(pos);
                    float leftCustom = recordCustomBox.getLeftPercent()*screenWidth;
                    float topCustom = screenHeight - (recordCustomBox.getTopPercent()*screenHeight
                            + recordCustomBox.getHeightPercent()*screenHeight);
                    float rightCustom = leftCustom + recordCustomBox.getWidthPercent() * screenWidth;
                    float bottomCustom = screenHeight - (recordCustomBox.getTopPercent()*screenHeight);
                    rect1c2[pos+1] = new float[]{leftCustom, topCustom, rightCustom, bottomCustom};
                }
                layoutRects.put(type.getValue(), rect1c2);
                break;
            case mosaicCustom:
            case mosaicCustom_pre:
            case mosaicCrossCustom:
            case mosaicCrossCustom2:
            case mosaicCrossCustom_pre:
                // One row per box with no background, in list order.
                float[][] rectCustoms = new float[boxes.size()][4];
                for(int i = 0 ; i < boxes.size() ; i ++)
                {
                    CustomBoxRecord recordBox = boxes.get(i);
                    // Same percent-to-pixel flip as the 1c1 case.
                    float leftCustom = recordBox.getLeftPercent()*screenWidth;
                    float topCustom = screenHeight - (recordBox.getTopPercent()*screenHeight
                            + recordBox.getHeightPercent()*screenHeight);
                    float rightCustom = leftCustom + recordBox.getWidthPercent() * screenWidth;
                    float bottomCustom = screenHeight - (recordBox.getTopPercent()*screenHeight);
                    rectCustoms[i] = new float[]{leftCustom, topCustom, rightCustom, bottomCustom};
                }
                layoutRects.put(type.getValue(), rectCustoms);
                break;
            default:
                break;
        }
    }

    /**
     * 设定自定义分屏区域
     * @param division
     */
    public void setDivision(Division1p2Info division)
    {
        this.division = division;
        // Builds two full-height rectangles whose edges come from the split angle and the
        // translation. Each one passes through a CustomBoxRecord only to reuse the
        // percent-to-pixel conversion from setCustomBoxes.
        float[][] rect1p2 = new float[2][4];
        CustomBoxRecord recordCustomBox = new CustomBoxRecord();
        recordCustomBox.setTopPercent(0);
        recordCustomBox.setLeftPercent(0);
        // At exactly 90 the split is vertical at clip x = -translation, which becomes a width
        // percentage (1-t)/2. With t=0.2 on 1920 wide, the left cell spans 0..768.
        if(division.getComplementAngle() == 90)
        {
            recordCustomBox.setWidthPercent((1 - division.getNegativeTranslation())/2);
            recordCustomBox.setHeightPercent(1);
        }
        else
        {
            // Otherwise the left cell's right edge in clip space is 1/tan(angle) - t. At 60
            // degrees with t=0 that is about 0.577, giving a width of (0.577+1)/2 ≈ 0.789, about
            // 1515 px on 1920.
            float tanValue = (float)Math.tan(Math.toRadians(division.getComplementAngle()));
            float width = 1/tanValue - division.getNegativeTranslation();
            // Capped so the left cell never extends past the right screen edge; at 45 degrees with
            // t=0 it becomes the full width.
            if(width > 1) width = 1;
            recordCustomBox.setWidthPercent((width+1)/2);
            recordCustomBox.setHeightPercent(1);
        }
        float left1p2 = recordCustomBox.getLeftPercent()*screenWidth;
        float top1p2 = screenHeight - (recordCustomBox.getTopPercent()*screenHeight
                + recordCustomBox.getHeightPercent()*screenHeight);
        float right1p2 = left1p2 + recordCustomBox.getWidthPercent() * screenWidth;
        float bottom1p2 = screenHeight - (recordCustomBox.getTopPercent()*screenHeight);
        rect1p2[0] = new float[]{left1p2, top1p2, right1p2, bottom1p2};

        if(division.getComplementAngle() == 90)
        {
            recordCustomBox = new CustomBoxRecord();
            recordCustomBox.setTopPercent(0);
            // The right cell starts where the vertical split puts the left cell's right edge, so
            // the two share an edge with no overlap.
            recordCustomBox.setLeftPercent((1 - division.getNegativeTranslation())/2);
            recordCustomBox.setWidthPercent(1 - (1 - division.getNegativeTranslation())/2);
            recordCustomBox.setHeightPercent(1);
        }
        else
        {
            float tanValue = (float)Math.tan(Math.toRadians(division.getComplementAngle()));
            // Mirror of the first edge: -1/tan(angle) - t, floored at -1 and then turned into a
            // left percentage. At 60 degrees with t=0 that is about 0.211, or 405 px, so the two
            // cells overlap between about 405 and 1515.
            float left = -1/tanValue - division.getNegativeTranslation();
            if(left < -1) left = -1;

            left = (left + 1)/2;
            recordCustomBox = new CustomBoxRecord();
            recordCustomBox.setTopPercent(0);
            recordCustomBox.setLeftPercent(left);
            recordCustomBox.setWidthPercent(1 - left);
            recordCustomBox.setHeightPercent(1);
        }
        float left2 = recordCustomBox.getLeftPercent()*screenWidth;
        float top2 = screenHeight - (recordCustomBox.getTopPercent()*screenHeight
                + recordCustomBox.getHeightPercent()*screenHeight);
        float right2 = left2 + recordCustomBox.getWidthPercent() * screenWidth;
        float bottom2 = screenHeight - (recordCustomBox.getTopPercent()*screenHeight);
        rect1p2[1] = new float[]{left2, top2, right2, bottom2};
        // Always written under mosaicCustomDivision1p2 using the current screen size; an earlier
        // entry under that key is replaced.
        layoutRects.put(MosaicType.mosaicCustomDivision1p2.getValue(), rect1p2);
    }
}
