/*
 * A draggable knob over a base that turns drags into stepped values along one locked axis.
 * onSizeChanged builds pixel threshold tables from the value arrays. Touching the knob records the
 * grip offset and routes the container's touches to onTouch. onTouch clamps the knob inside the
 * view, locks horizontal or vertical once the knob is 75 px from center, and maps the knob center
 * to a table index. Each index change is reported along with a feedback effect. Release sends 0
 * when needed, recenters the knob and invalidates the trace drawable, which then calls onReleased.
 * direction, motionType and currentIndex are shared between onTouch and the drawable.
 */
package com.zennolor.controlpj.gui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.FeedbackPlayer;

public class JoystickView extends FrameLayout implements View.OnTouchListener {

    /**
     * Axis locked for the current drag; it stays non until the knob center moves more than 75 px
     * from the view center.
     */
    enum DirectionType {non, horizon, vertical}

    /**
     * Read by TraceDrawable to decide what to draw; it becomes idol after a release has been
     * drawn.
     */
    enum MotionType {down, move, up, idol}

    private View pointer;
    private View canvasView;
    /**
     * Knob rest position (top-left), computed on the first knob touch; initialX == 0 serves as the
     * not-yet-computed check.
     */
    private float initialX;
    private float initialY;
    /**
     * Grip offset inside the knob, in knob coordinates; subtracting it from a container coordinate
     * gives the knob's left or top.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Half the knob width; zero until the first knob touch.
     */
    private int pointerRadius;
    /**
     * Set from the view size in onSizeChanged.
     */
    private int centerX;
    private int centerY;

    private JoystickListener listener;

    // 水平 line，有对称分布标线
    protected int[] horizontalPositions; // 水平 位置表   0:Left - 1:right
    private int horizontalCenterIndex;
    /**
     * Not read from XML attributes, unlike verticalSteps.
     */
    protected int horizontalSteps = 4; // 水平一侧划分的步数
    // 垂直 line，自下而上，采取坐标从大到小的方向
    protected int[] verticalPositions; // 垂直 位置表  0:bottom - 1:top
    private int verticalCenterIndex;
    protected int verticalSteps = 4; // 垂直一侦划分的步数

    /**
     * Index-aligned with the position tables: selecting index i reports values[i].
     */
    protected int[] horizontalValues = new int[]{-3, -2, -1, 0, 1, 2, 3}; // 水平 对应记数值
    protected int[] verticalValues = new int[]{-3, -2, -1, 0, 1, 2, 3}; // 垂直 对应记数值

    /**
     * Index into the table of the locked axis. After onSizeChanged it holds the vertical center
     * index, because that loop runs last.
     */
    private int currentIndex; // 当前位置序号
    private boolean horizontalEnabled; // 水平操作 有效标志


    private DirectionType direction = DirectionType.non;
    private MotionType motionType = MotionType.idol;

    /**
     * Shared player; playEffect receives the absolute step value.
     */
    private FeedbackPlayer processController;

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //-- 读取XML参数

        TypedArray a = context.obtainStyledAttributes(attrs, com.zennolor.controlpj.StyleableIds.styleableUpD);
        // Attribute 0, default true. When false the base is vertical-only and the knob's x is
        // pinned to the center.
        horizontalEnabled = a.getBoolean(0, true);
        // A value of 0, including a missing attribute, is replaced by 4.
        verticalSteps = a.getInt(1, 0);
        String defaultParam = a.getString(2);
        if (verticalSteps == 0) { // 未定义
            verticalSteps = 4;
        }
        // Comma-separated integers replace verticalValues. Integer.parseInt throws
        // NumberFormatException on any entry that is not a plain integer; with "-1, 0" the " 0"
        // entry fails.
        if (defaultParam != null) {
            String[] vArray = defaultParam.split(",");
            int[] intArray = new int[vArray.length];
            for (int i = 0; i < vArray.length; i++) {
                intArray[i] = Integer.parseInt(vArray[i]);
            }
            verticalValues = intArray;   // 垂直 对应记数值
        }
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root the inflater attaches into this layout and returns it, so thisView
        // is this view.
        View thisView = inflater.inflate(R.layout.view_joystick, this);
        //-- 设置底座样式（水平/垂直）
        if (horizontalEnabled) {
            setBackgroundResource(R.drawable.joystick_bg);
        } else {
            ((ImageView)thisView.findViewById(R.id.v_line)).setBackgroundResource(R.drawable.joystick_vline);
            // Vertical-only mode swaps in the vertical line and two-way knob graphics.
            thisView.findViewById(R.id.img_pointer).setBackgroundResource(R.mipmap.rail_button_twoway_n);
        }
        pointer = thisView.findViewById(R.id.img_pointer);
        pointer.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Knob size is known only after layout, so the rest position is worked out lazily.
                // With centerX 400 and a 100 px knob, the radius is 50 and initialX is 350.
                if (initialX == 0) { // first time
                    pointerRadius = pointer.getWidth() / 2;
                    initialX = centerX - pointerRadius;
                    initialY = centerY - pointerRadius;
                }
                // Coordinates here are relative to the knob, so they give the grip offset.
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Later touches on the container go to onTouch; UP or CANCEL removes this routing
                // again.
                JoystickView.this.setOnTouchListener(JoystickView.this);
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
        //-- canvasView用于绘制底盘
        canvasView = thisView.findViewById(R.id.view_canvas);
        // canvasView.invalidate() in onTouch redraws this drawable.
        canvasView.setBackground(new TraceDrawable());
        processController = FeedbackPlayer.getInstance();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.v("JoystickView", "#onSizeChanged: w=" + w + ", h=" + h);
        //-- 基于view的度量尺寸，推算数值位置
        centerX = w / 2;
        // Integer division: stepWidth and stepHeight drop any remainder.
        centerY = h / 2;

        //-- 设置L,R对称的控制点位置（列出数值index）
        int stepWidth = w / (horizontalSteps * 2);

        // Positives sit 75 px right of the previous value's slot and negatives 75 px left of the
        // next one's. With w=800 and 4 steps, stepWidth is 100, so values -3..3 map to 125, 225,
        // 325, 400, 475, 575, 675.
        horizontalPositions = new int[horizontalValues.length];
        for (int i = 0; i < horizontalValues.length; i++) {
            if (horizontalValues[i] == 0) {
                horizontalPositions[i] = (horizontalValues[i] + horizontalSteps) * stepWidth; // px
                horizontalCenterIndex = i;
                currentIndex = horizontalCenterIndex;
            } else if (horizontalValues[i] > 0) {
                horizontalPositions[i] = (horizontalValues[i - 1] + horizontalSteps) * stepWidth + 75;
            } else {
                horizontalPositions[i] = (horizontalValues[i + 1] + horizontalSteps) * stepWidth - 75 ;
            }
        }

        //-- 设置Top/Bottom对称的控制点位置（列出数值index）
        int stepHeight = h / (verticalSteps * 2);

        // Rows are measured up from the bottom (h minus offset), so larger values get smaller y.
        // The +75-65 and -75+65 give a net shift of 10 px; with h=800 and 4 steps, value 2 gets
        // 800 - 500 + 10 = 310.
        verticalPositions = new int[verticalValues.length];
        for (int i = 0; i < verticalValues.length; i++) {
            if (verticalValues[i] == 0) {
                verticalPositions[i] = h - (verticalValues[i] + verticalSteps) * stepHeight; // bottom=0,top=1
                verticalCenterIndex = i;
                // Overwrites the horizontal center index set in the loop above.
                currentIndex = verticalCenterIndex;
            } else if (verticalValues[i] > 0) {
                verticalPositions[i] = h - (verticalValues[i - 1] + verticalSteps) * stepHeight + 75 - 65; // 补正数值，调整显示图形适配按钮
            } else {
                verticalPositions[i] = h - (verticalValues[i + 1] + verticalSteps) * stepHeight - 75 + 65; // 补正数值，调整显示图形适配按钮
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 水平锁X：left - point - right 受下边界和顶点限制
        float realX;
        // With horizontal disabled, x is pinned to center and then passes the same clamp.
        if (horizontalEnabled) { realX = event.getX();}
        else { realX = centerX; }
        // Keeps the knob inside the view. With width 800, radius 50 and touchDownX 30, realX stays
        // in 30..730, so the knob's left stays in 0..700.
        if (realX < touchDownX) {
            realX = touchDownX;
        } else if (realX > centerX * 2 - (pointerRadius*2 - touchDownX)) {
            realX = centerX * 2 - (pointerRadius*2 - touchDownX);
        }
        // 垂直锁Y：center - point - top/bottom 受周边限制（记数可作为范围限制检查）
        float realY = event.getY();
        // The same clamp applied on y with touchDownY.
        if (realY < touchDownY) {
            realY = touchDownY;
        } else if (realY > centerY * 2 - (pointerRadius*2 - touchDownY)) {
            realY = centerY * 2 - (pointerRadius*2 - touchDownY);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 0
                Log.v("JoystickView", "ACTION_DOWN");
                motionType = MotionType.down;
                // onPressed fires only when no axis is locked.
                if(direction == DirectionType.non) {
                    if (listener != null) {
                        listener.onPressed();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: // 2
                motionType = MotionType.move;
                if (direction == DirectionType.horizon) {
                    pointer.setX(realX - touchDownX); // 自左向右尖端平移
                    pointer.setY(centerY - pointerRadius); //上下横向移动，对准中心线
                } else if (direction == DirectionType.vertical) {
                    pointer.setX(centerX - pointerRadius); // 垂直上下时，对准中心线
                    pointer.setY(realY - touchDownY); // 纵向移动
                } else {
                    // Before an axis locks, the knob follows both axes; x follows only if
                    // horizontal is enabled.
                    pointer.setX(horizontalEnabled ?realX - touchDownX : centerX - pointerRadius);
                    pointer.setY(realY - touchDownY);
                }
                //-- 首先锁定横向还是纵向arc的移动方向
                if (direction == DirectionType.non) {
                    // x is tested first, so a drag past 75 px on both axes locks horizontal. The
                    // lock then holds until release.
                    if (Math.abs(centerX - (pointer.getX() + pointerRadius)) > 75 ) { // 水平移动距离限制
                        direction = DirectionType.horizon; // 水平操作有效
                    } else if (Math.abs(centerY - (pointer.getY() + pointerRadius)) > 75 ) { // 垂直移动距离限制
                        direction = DirectionType.vertical; // 垂直操作
                    }
                }
                //-- 计算指针中心位置
                float pointerLeft = realX + (pointerRadius - touchDownX);
                // pointerLeft and pointerTop are the knob center: realX - touchDownX is the knob's
                // left, plus the radius.
                float pointerTop = realY + (pointerRadius - touchDownY);
                switch (direction) {
                    case horizon:
                        // Left of center, the scan ascends to the first slot at or right of the
                        // knob center. With the table above, a center of 300 stops at 325, index
                        // 2, value -1.
                        if (pointerLeft < centerX ) { // 切换到左边
                            int i = 0;
                            while (i < horizontalPositions.length) {
                                if (pointerLeft <= horizontalPositions[i]) {
                                    // Staying on the same index reports nothing.
                                    if (i != currentIndex) { // on changed
                                        Log.v("JoystickView", " horizon ==> " + horizontalValues[i]);
                                        if (listener != null) {
                                            // The effect and the callback run only with a
                                            // listener, but currentIndex moves either way.
                                            processController.playEffect(Math.abs(horizontalValues[i]));
                                            listener.onHorizontalChanged(horizontalValues[i]);
                                        }
                                        currentIndex = i;
                                        break;
                                    } else {
                                        break;
                                    }
                                }
                                i++;
                            } // end while
                        } else { // right
                            // Right side scans down to the first slot at or left of the center. A
                            // center of 600 stops at 575, index 5, value 2.
                            int i = horizontalPositions.length -1;
                            while (i >= 0) {
                                if (pointerLeft >= horizontalPositions[i]) {
                                    if (i != currentIndex) { // on changed
                                        Log.v("JoystickView", " horizon ==> " + horizontalValues[i]);
                                        if (listener != null) {
                                            processController.playEffect(Math.abs(horizontalValues[i]));
                                            listener.onHorizontalChanged(horizontalValues[i]);
                                        }
                                        currentIndex = i;
                                    }
                                    break;
                                }
                                i--;
                            } // end while
                        }
                        break;
                    case vertical:
                        // Below center, with the vertical table 590, 490, 390, 400, 410, 310, 210,
                        // the scan ascends to the first slot at or above the knob center. A center
                        // of 500 stops at 490, index 1, value -2.
                        if (pointerTop > centerY ) { // 切换到下边
                            int i = 0;
                            while (i < verticalPositions.length) {
                                if (pointerTop >= verticalPositions[i]) {
                                    if (i != currentIndex) { // on changed
                                        Log.v("JoystickView", " vertical ==> " + verticalValues[i]);
                                        if (listener != null) {
                                            processController.playEffect(Math.abs(verticalValues[i]));
                                            listener.onVerticalChanged(verticalValues[i]);
                                        }
                                        currentIndex = i;
                                        break;
                                    } else {
                                        break;
                                    }
                                }
                                i++;
                            } // end while
                        } else { // top
                            // Above center, the scan descends to the first slot at or below the
                            // knob center. A center of 300 stops at 310, index 5, value 2.
                            int i = verticalPositions.length -1;
                            while (i >= 0) {
                                if (pointerTop <= verticalPositions[i]) {
                                    if (i != currentIndex) { // on changed
                                        Log.v("JoystickView", " vertical ==> " + verticalValues[i] + " <- " + verticalValues[currentIndex]);
                                        if (listener != null) {
                                            processController.playEffect(Math.abs(verticalValues[i]));
                                            listener.onVerticalChanged(verticalValues[i]);
                                        }
                                        currentIndex = i;
                                    }
                                    break;
                                }
                                i--;
                            } // end while
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.v("JoystickView", "ACTION_UP");
                // The drawable reads up on the next draw. The check below sends 0 on the locked
                // axis only if the last reported value was nonzero; with no lock, nothing is sent.
                motionType = MotionType.up;
                //-- 动作停止时发出 0
                if ((direction == DirectionType.horizon && horizontalValues[currentIndex] != 0)
                        || (direction == DirectionType.vertical && verticalValues[currentIndex] != 0))
                    if (listener != null) {
                        if (direction == DirectionType.horizon) { // 取消对下一动作的影响（停止使能项）
                            listener.onHorizontalChanged(0);
                        } else {
                            listener.onVerticalChanged(0);
                        }
                    }
                // Back to the center index of horizontal if enabled, otherwise vertical.
                currentIndex =horizontalEnabled ? horizontalCenterIndex : verticalCenterIndex;// Center
                direction = DirectionType.non; // 本次有效操作结束
                // The knob's listener must route touches again on the next drag.
                this.setOnTouchListener(null);
                // The rest position computed on the first knob touch.
                pointer.setX(initialX);
                pointer.setY(initialY);
                break;
            default:
                // Other actions are not consumed and trigger no redraw.
                return false;
        }
        // After UP, direction is already non, so the drawable clears the trace and calls
        // onReleased.
        canvasView.invalidate(); // 触发onDraw()
        return true;
    }

    class TraceDrawable extends Drawable{
        /**
         * Fill-and-stroke, 12 px wide, in the trace color.
         */
        private Paint paint;

        public TraceDrawable() {
            this.paint = new Paint();
            paint.setColor(getResources().getColor(R.color.joystick_trace, null));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(12);
        }

        @Override
        public void draw(Canvas canvas) {
            // down and idol draw nothing.
            switch (motionType) {
                case up:
                    // Because onTouch clears direction on release, a redraw after UP takes this
                    // branch, so the listener is told of the release during drawing, not during
                    // the touch.
                    if (direction == DirectionType.non) {
                        canvas.drawColor(getResources().getColor(android.R.color.transparent, null)); // 清除显示
                        motionType = MotionType.idol;
                        if (listener != null) {
                            listener.onReleased();
                        }
                        break;
                    }
                    // a direction is still set: draw the trace as while moving
                case move:
                    // A 16 px dot at the view center, with a line to the knob center along the
                    // locked axis only.
                    canvas.drawCircle(centerX,centerY, 16, paint);
                    if (direction == DirectionType.horizon) {
                        canvas.drawLine(centerX,centerY, pointer.getX() + pointerRadius, centerY, paint); // 本图标中心锚点
                    } else if (direction == DirectionType.vertical) {
                        canvas.drawLine(centerX,centerY, centerX, pointer.getY() + pointerRadius, paint);
                    }
                    break;
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
           return PixelFormat.TRANSLUCENT;
        }
    }

    /********************
     *    定义接口      *
     ********************/
    public interface JoystickListener {
        /**
         * onPressed fires on a press with no axis locked, onReleased from the redraw after
         * release; the value callbacks get table values, or 0 on release.
         */
        void onPressed();
        void onReleased();
        void onVerticalChanged(int value);
        void onHorizontalChanged(int value);
    }

    /********************
     * 接口设置方法      *
     ********************/
    public void setListener(JoystickListener l) {
        listener = l;
    }
}
