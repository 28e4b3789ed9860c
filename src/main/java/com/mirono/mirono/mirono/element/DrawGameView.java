package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;

import java.util.ArrayList;

/**
 * Connect-the-dots view. Points are stored as fractions of the view's width and height, and must
 * be touched in list order. Each correct touch adds a circle, plus a line from the previous point,
 * to one shared path.
 */
public class DrawGameView extends View {

    boolean isGameCompleted = false;
    private Paint textPaint;
    boolean isNotTeaching = true;
    boolean shouldDrawNumberOfPoints = false;
    OnGameEventListener mListener;
    private int backColor = 0xff660000;
    private int drawColor = Color.rgb(40,170,50);
    ArrayList<RectF> rectFArrayList;
    ArrayList<DrawPoint> drawPointList;
    private float pointsRadius;
    private float lineThickness;

    public DrawGameView(Context context) {
        this(context, null, true);
    }

    /**
     * @param context           Context:
     * @param attrs             AttributeSet:
     * @param isNotTeaching boolean: does this drawView should draw lines between points or not
     *                          for example when we give users a problem to solve this should be true
     *                          but in a tutorial before starting to the game we want to teach them
     *                          how to draw a shape we set is boolean to false so user wouldn't be
     *                          effected when pressing on the points of the shape
     */
    public DrawGameView(Context context, AttributeSet attrs, boolean isNotTeaching) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.DrawGameView, 0, 0);

        // The defaults used when the attribute is missing are the same values as the field
        // initializers. Those initializers have already run by this point, so drawColor can be
        // used as its own default.
        this.backColor = typedArray.getColor(R.styleable.DrawGameView_backColor, 0xff660000);
        this.drawColor = typedArray.getColor(R.styleable.DrawGameView_drawColor, drawColor);
        this.pointsRadius = typedArray.getDimension(R.styleable.DrawGameView_pointsRadius, UnitConverter.convertDpToPixel(context, 20));
        this.lineThickness = typedArray.getDimension(R.styleable.DrawGameView_lineThickness, UnitConverter.convertDpToPixel(context, 15));
        this.isNotTeaching = isNotTeaching;

        // init() has to run after the radius, thickness and colors are read, because the paints
        // copy those values when they are created.
        init();
    }




    /**
     * @param context           Context:
     * @param attrs             AttributeSet:
     * @param isNotTeaching     boolean: does this drawView should draw lines between points or not
     *                          for example when we give users a problem to solve this should be true
     *                          but in a tutorial before starting to the game we want to teach them
     *                          how to draw a shape we set is boolean to false so user wouldn't be
     *                          effected when pressing on the points of the shape
     * @param shouldDrawNumberOfPoints:   boolean: does we want numbers to appear on top of the points? (usually used in tutorial)
     */
    public DrawGameView(Context context, AttributeSet attrs, boolean isNotTeaching, boolean shouldDrawNumberOfPoints) {
        super(context, attrs);
        // Set before init(): textPaint is created only when this flag is true, and onDraw checks
        // the same flag before using it.
        this.shouldDrawNumberOfPoints = shouldDrawNumberOfPoints;
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.DrawGameView, 0, 0);

        this.backColor = typedArray.getColor(R.styleable.DrawGameView_backColor, 0xff660000);
        this.drawColor = typedArray.getColor(R.styleable.DrawGameView_drawColor, drawColor);
        this.pointsRadius = typedArray.getDimension(R.styleable.DrawGameView_pointsRadius, UnitConverter.convertDpToPixel(context, 20));
        this.lineThickness = typedArray.getDimension(R.styleable.DrawGameView_lineThickness, UnitConverter.convertDpToPixel(context, 15));
        this.isNotTeaching = isNotTeaching;
        init();
    }

    public void setOnGameEventListener(OnGameEventListener mListener) {
        this.mListener = mListener;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        this.backPaint.setColor(backColor);
        invalidate();
    }

    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
        this.drawPaint.setColor(drawColor);
        invalidate();
    }

    /**
     * Resets progress and the path but not the hit rectangles. setRectArrayList must be called
     * next, because touch handling indexes rectFArrayList and drawPointList with the same index.
     */
    public void setDrawPointList(ArrayList<DrawPoint> drawPointList) {
        this.drawPointList = drawPointList;
        this.isGameCompleted = false;
        this.currentPoint = 0;
        this.drawPath.reset();
        invalidate();
    }

    public void setLineThickness(float lineThickness) {
        this.lineThickness = lineThickness;
        this.drawPaint.setStrokeWidth(lineThickness);
        invalidate();
    }

    /**
     * onDraw and setRectArrayList both overwrite pointsRadius with height / 30, so a value set
     * here lasts only until one of them runs.
     */
    public void setPointsRadius(float pointsRadius) {
        this.pointsRadius = pointsRadius;
        invalidate();
    }

    private int currentPoint = 0;
    private Paint backPaint;
    private Paint drawPaint;
    private Path drawPath;

    public int getCurrentPoint() {
        return currentPoint;
    }

    public interface OnGameEventListener {
        /**
         * when an event done for a specific point(that point is passed as argument)
         *
         * @param pointNumber int:
         */
        void onCorrectMove(int pointNumber);

        void onCompleteGame();
    }

    public boolean getIsNotTeaching() {
        return isNotTeaching;
    }

    public void setIsNotTeaching(boolean notTeaching) {
        this.isNotTeaching = notTeaching;
    }

    private void init() {
        if(shouldDrawNumberOfPoints){
            //initialize text paint
            textPaint = new Paint();
            //text color - #ffffff
            this.textPaint.setAntiAlias(true);
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setStrokeJoin(Paint.Join.ROUND);
            this.textPaint.setStrokeCap(Paint.Cap.ROUND);
            this.textPaint.setColor(Color.WHITE);
            this.textPaint.setTypeface(FontUtils.getTypefaceFromAssets(getContext(), Font.KOODAK));
            // Text is four fifths of the radius: radius 30 gives 24px text.
            this.textPaint.setTextSize(this.pointsRadius / 5 * 4);
            this.textPaint.setTextAlign(Paint.Align.CENTER);
        }

        //initialize background paint
        this.backPaint = new Paint();
        //Anti alliance
        this.backPaint.setAntiAlias(true);

        this.backPaint.setStyle(Paint.Style.FILL);

        this.backPaint.setStrokeJoin(Paint.Join.ROUND);
        this.backPaint.setStrokeCap(Paint.Cap.ROUND);
        this.backPaint.setColor(this.backColor);

        //initialize draw paint
        this.drawPaint = new Paint();
        this.drawPaint.setAntiAlias(true);

        this.drawPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.drawPaint.setStrokeWidth(this.lineThickness);

        this.drawPaint.setStrokeJoin(Paint.Join.ROUND);
        this.drawPaint.setStrokeCap(Paint.Cap.ROUND);
        this.drawPaint.setColor(this.drawColor);

        drawPath = new Path();
    }

    /**
     * @param height int: view's height
     * @param width  int: view's width
     */
    public void setRectArrayList(int height, int width) {
        // Integer division, so heights 900 and 910 both give a radius of 30. This must be the
        // view's real size, because touch handling draws lines using getWidth()/getHeight().
        pointsRadius = height / 30;
        // A null or empty point list leaves the previous rectangles in place.
        if (drawPointList != null && drawPointList.size() != 0) {
            if (rectFArrayList == null) {
                rectFArrayList = new ArrayList<>();
            } else {
                rectFArrayList.clear();
            }

            for (int i = 0; i < drawPointList.size(); i++) {
                // A square of side 2 * radius centred on the scaled point. Point (0.5, 0.25) in a
                // 600x900 view gives centre (300, 225) and rect (270, 195, 330, 255).
                RectF rectF = new RectF(drawPointList.get(i).getPoint().x * width - pointsRadius, drawPointList.get(i).getPoint().y * height - pointsRadius,
                        drawPointList.get(i).getPoint().x * width + pointsRadius, drawPointList.get(i).getPoint().y * height + pointsRadius);
                rectFArrayList.add(rectF);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.getWidth();
        int h = canvas.getHeight();
        pointsRadius = h / 30;
        if (rectFArrayList == null) {
            return;
        }

        // Dots are drawn on a copy inset by a tenth of the radius, so the stored hit rectangle
        // stays larger than the visible dot. A 60px square becomes a 54px disc.
        for (int i = 0; i < rectFArrayList.size(); i++) {

            RectF rectF = new RectF(rectFArrayList.get(i));
            rectF.inset(pointsRadius / 10, pointsRadius / 10);
            canvas.drawOval(rectF, backPaint);

        }
        // The path is drawn after the dots so that finished circles and lines cover them.
        canvas.drawPath(drawPath, drawPaint);

        if(shouldDrawNumberOfPoints){
            // Labels are 1-based and stop before the last rectangle, so the final point never gets
            // a number.
            for (int i = 0; i < rectFArrayList.size() - 1; i++) {

                RectF rectF = new RectF(rectFArrayList.get(i));
                rectF.inset(pointsRadius / 10, pointsRadius / 10);

                //draw the number
                float textPosX = rectF.left + rectF.width() / 2;
                // Baseline three quarters of the way down the dot, which roughly centres the text
                // vertically.
                float textPosY = rectF.bottom - rectF.height() / 4;
                canvas.drawText(String.valueOf(i + 1), textPosX, textPosY, this.textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action (down, move, up) is tested, so dragging a finger through the points counts.
        // Once the game is completed, touches are ignored until setDrawPointList resets it.
        if (rectFArrayList != null && rectFArrayList.size() != 0 && !isGameCompleted) {
            float pointX = event.getX();
            float pointY = event.getY();
            RectF currentRect = rectFArrayList.get(currentPoint);
            DrawPoint currentDrawPoint = drawPointList.get(currentPoint);

            // Only the current point is accepted; touching any other point does nothing.
            if (currentRect.contains(pointX, pointY)) {
                // In teaching mode touches are consumed but change nothing; the drawing is driven
                // through TeachtoDraw instead.
                if (isNotTeaching) {

                    if (mListener != null) {
                        mListener.onCorrectMove(currentPoint);
                    }

                    //if its a start draw point, we will do nothing, just switch to the next draw chapter
                    if (currentDrawPoint.isStartDrawPoint()) {
                        //just draw a circle
                        drawPath.addOval(rectFArrayList.get(currentPoint), Path.Direction.CW);
                        increasePointNumber();
                    } else {

                        //draw a circle
                        drawPath.addOval(rectFArrayList.get(currentPoint), Path.Direction.CW);
                        //draw a line connecting previous point to current point
                        PointF indexNumPoint = drawPointList.get(getPreviousPointNumber()).getPoint();
                        PointF numPoint = drawPointList.get(currentPoint).getPoint();
                        drawPath.moveTo(indexNumPoint.x * getWidth(), indexNumPoint.y * getHeight());
                        drawPath.lineTo(numPoint.x * getWidth(), numPoint.y * getHeight());
                        //move to next point, if this is the last point, complete the game
                        increasePointNumber();

                        // Completion is reported only from this branch. increasePointNumber has
                        // already reset currentPoint to 0 by now.
                        if (isGameCompleted && mListener != null) {
                            mListener.onCompleteGame();
                        }

                    }
                }

            }
            invalidate();
        }
        // Always returns true so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Draws point i directly, without touching currentPoint or reporting completion. For a
     * non-start point, i must be at least 1 because it reads i - 1 without wrapping.
     */
    public void TeachtoDraw(DrawPoint point, int i) {
        if (mListener != null) {
            mListener.onCorrectMove(i);
        }

        //if its a start draw point, we will do nothing, just switch to the next draw chapter
        if (point.isStartDrawPoint()) {
            //just draw a circle
            drawPath.addOval(rectFArrayList.get(i), Path.Direction.CW);
        } else {

            //draw a circle
            drawPath.addOval(rectFArrayList.get(i), Path.Direction.CW);
            //draw a line connecting previous point to current point
            PointF indexNumPoint = drawPointList.get(i - 1).getPoint();
            PointF numPoint = drawPointList.get(i).getPoint();
            drawPath.moveTo(indexNumPoint.x * getWidth(), indexNumPoint.y * getHeight());
            drawPath.lineTo(numPoint.x * getWidth(), numPoint.y * getHeight());
        }
        invalidate();
    }

    /**
     * Passing the last point wraps the index to 0 and marks the game completed.
     */
    private void increasePointNumber() {
        currentPoint++;
        if (currentPoint >= drawPointList.size()) {
            currentPoint = 0;
            isGameCompleted = true;
        }
    }

    private int getNextPointNumber() {
        int pointNumber = currentPoint + 1;

        if (pointNumber >= drawPointList.size()) {
            return 0;
        } else {
            return pointNumber;
        }
    }

    /**
     * Example: with 5 points and currentPoint 0, this returns 4.
     */
    private int getPreviousPointNumber() {
        int pointNumber = currentPoint - 1;

        if (pointNumber < 0) {
            return (drawPointList.size() - 1);
        } else {
            return pointNumber;
        }
    }

    /**
     * One target in the sequence. point must be set before the list is used, since it is
     * dereferenced on every touch and draw. isStartDrawPoint means the point gets a circle but no
     * connecting line.
     */
    public static class DrawPoint {
        PointF point;
        boolean isStartDrawPoint;

        public DrawPoint() {
        }

        public DrawPoint(PointF point) {
            this.point = point;
            this.isStartDrawPoint = false;
        }

        public DrawPoint(PointF point, boolean isStartDrawPoint) {
            this.point = point;
            this.isStartDrawPoint = isStartDrawPoint;
        }


        public PointF getPoint() {
            return point;
        }

        public void setPoint(PointF point) {
            this.point = point;
        }

        public boolean isStartDrawPoint() {
            return isStartDrawPoint;
        }

        public void setStartDrawPoint(boolean startDrawPoint) {
            isStartDrawPoint = startDrawPoint;
        }


    }
}
