/*
 * Draws the scan overlay: a translucent black shade above and below a horizontal band from 27% to
 * 65% of the view height, plus teal corner brackets at the band's four corners. Sizes come from
 * dimension resources read once in the constructor, and the rectangles are rebuilt from the
 * current size on each draw.
 */
package com.minovel.plate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 绘制截取扫描框的view
 */
public class PlateScanRectView extends View {

    private Paint paintLine;//框的画笔
    private Paint paintCorner;//四个角的画笔
    private Rect rectTop;
    private Rect rectBottom;
    private Rect rectLeft;
    private Rect rectRight;

    private int marTop;//相机距离顶部多少距离
    private int lineLength;//四个角的边的长度
    private int lineWidth;//四个边的宽度

    public PlateScanRectView(Context context) {
        this(context, null);
    }

    public PlateScanRectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlateScanRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getDimension returns pixels as a float, and the casts drop the fraction; these dimension
        // resources must exist or construction throws.
        marTop = (int) getResources().getDimension(R.dimen.camera_top_margin);
        lineLength = (int) getResources().getDimension(R.dimen.camera_rect_line_length);
        lineWidth = (int) getResources().getDimension(R.dimen.camera_rect_lint_width);
        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setColor(Color.parseColor("#59D4D1"));
        paintLine.setStyle(Paint.Style.STROKE);//空心
        // Stroke paint used for the corner lines, so lineWidth sets their thickness.
        paintLine.setStrokeWidth(lineWidth);//边框的宽度

        paintCorner = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCorner.setColor(Color.parseColor("#66000000"));//半透明黑色
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Band edges: a 1000 px tall view gives top 270 and bottom 650, and the shade fills the
        // areas above top and below bottom.
        int top = (int) (height * 0.27);
        int bottom = (int) (height * 0.65);
        rectTop = new Rect(0, 0, width, top);
        canvas.drawRect(rectTop, paintCorner);
        rectBottom = new Rect(0, bottom, width, height);
        canvas.drawRect(rectBottom, paintCorner);
        rectLeft = new Rect(0, top, 0, bottom);
        canvas.drawRect(rectLeft, paintCorner);
        rectRight = new Rect(width, top, width, bottom);
        canvas.drawRect(rectRight, paintCorner);


        //只画四个角，每个角都有两条边
        //左上角
        canvas.drawLine(0, top, 0 + lineLength, top, paintLine);
        // Each corner is two lines of lineLength starting at the corner, one along the band edge
        // and one running into the band.
        canvas.drawLine(0, top, 0, top + lineLength, paintLine);
        //右上角
        canvas.drawLine(width, top, width - lineLength, top, paintLine);
        canvas.drawLine(width, top, width, top + lineLength, paintLine);
        //左下角
        canvas.drawLine(0, bottom, 0 + lineLength, bottom, paintLine);
        canvas.drawLine(0, bottom, 0, bottom - lineLength, paintLine);
        //右下角
        canvas.drawLine(width, bottom, width - lineLength, bottom, paintLine);
        canvas.drawLine(width, bottom, width, bottom - lineLength, paintLine);


    }


}
