/*
 * Draws each score as a small bitmap inside an ImageView. A first pass merges each 2 or 3 with the
 * next equal value into one entry with a count of 2. A second pass sizes a bitmap from the pixel
 * argument, writes the number, and adds strokes: a vertical divider when addHeight is set, a
 * horizontal stroke for every 2, and a short vertical mark for a merged pair. The caller's list is
 * copied first, so this code does not change it.
 */
package de.lantelor.wattenzaehler.pointsPresentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TraditionalPointsPresentation implements PointsPresentation {


    @Override
    public List<View> createEnumerationOfPoints(List<Integer> points, boolean addHeight, Context context, int pixel){
        // Works on a copy because the pairing loop removes matched elements.
        List<Integer> pointsCopy = new ArrayList<Integer>();
        pointsCopy.addAll(points);
        List<View> enumeration = new ArrayList<View>();
        ArrayList<int[]> entries = new ArrayList<int[]>();
        // pairs each 2 or 3 with a later equal value, so both are drawn in one picture
        for(int i = 0; i < pointsCopy.size(); i++){
            int value = pointsCopy.get(i);
            if(value == 2 || value == 3){
                int howOften = 1;
                // The last element has nothing after it to pair with.
                if(i != pointsCopy.size()-1){
                    for(int j = i+1; j < pointsCopy.size(); j++){
                        if(pointsCopy.get(j) == value){
                            howOften = 2;
                            // Removing the partner shifts later items left, so the outer loop
                            // never meets it again. Example: [3,5,3,2] gives the entries [3,2],
                            // [5,1], [2,1].
                            pointsCopy.remove(j);
                            break;
                        }
                    }
                }
                entries.add(new int[]{value, howOften});
            }else{
                entries.add(new int[]{value, 1});
            }
        }

        // All sizes scale with pixel. For pixel 200 the text size is 66, the left padding is 80
        // (65 for values of 10 or more), and the stroke end is 150.
        int length = pixel;

        float textSize = (float)(length*0.33);
        float textPadding = (float)(length*0.4);
        float angleXPixel = (float)(length*0.75);

        for(int[] entry : entries){
            int value = entry[0];
            int howOften = entry[1];
            int colorBackground = Color.rgb(42, 42, 42);
            // These are reset for each entry because a two-digit value overwrites textPadding.
            textSize = (float)(length*0.33);
            textPadding = (float)(length*0.4);
            angleXPixel = (float)(length*0.75);
            if(value >= 10){
                textPadding = (float)(length*0.325);
            }
            // The bitmap is pixel+1 wide and pixel/2 tall, and the text baseline sits at y =
            // textSize. For pixel 200 that is 201 by 100 with the baseline at 66.
            Bitmap bitmap = Bitmap.createBitmap(length+1, length/2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(colorBackground);
            paint.setTextSize(textSize);
            canvas.drawText(value+"", textPadding, textSize,
                    paint);

            // Negative 5 dp margins on all sides pull neighbouring images together. The density
            // converts dp to pixels, so at density 2 this is 10 px.
            int pixelAmount = (int) (5/*dpWanted*/ * context.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(-pixelAmount, -pixelAmount, -pixelAmount, -pixelAmount);

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bitmap);

            // The strokes below still reach the displayed image because they draw onto the same
            // bitmap the view already references.
            enumeration.add(imageView);

            if(addHeight){
                paint = new Paint();
                paint.setStrokeWidth((float)(textSize*0.05));
                paint.setColor(colorBackground);
                // The line runs through the horizontal centre. Its end at y = pixel lies below the
                // bitmap's pixel/2 height, so it spans the whole height.
                canvas.drawLine(length/2, 0, length/2, length, paint);
            }

            if(value == 2){
                // horizontal stroke drawn next to the number
                paint = new Paint();
                paint.setStrokeWidth((float)(textSize*0.075));
                paint.setColor(colorBackground);
                // The stroke starts a third of textSize to the right of the text start and ends at
                // 0.75 of the width. It is raised by half its width so its lower edge rests on the
                // baseline.
                canvas.drawLine(textPadding+textSize/3, textSize-(paint.getStrokeWidth()/2),
                        angleXPixel, textSize-(paint.getStrokeWidth()/2), paint);
                if(howOften > 1){
                    float topAndBottomPadding = (float)(textSize*0.4);
                    paint = new Paint();
                    paint.setStrokeWidth((float)(textSize*0.075));
                    paint.setColor(colorBackground);
                    // This short vertical stroke crosses the horizontal one a quarter of the way
                    // from textPadding to angleXPixel. It reaches from just above the baseline to
                    // 0.2 textSize below it.
                    canvas.drawLine(textPadding+textSize/3+((angleXPixel-textPadding)/4),
                            textSize-(paint.getStrokeWidth())-(topAndBottomPadding/2),
                            textPadding+textSize/3+((angleXPixel-textPadding)/4),
                            textSize+(topAndBottomPadding/2), paint);
                }
            }else if(value == 3){
                // A single 3 gets no extra stroke; only a merged pair adds the vertical mark just
                // right of the digit.
                if(howOften > 1){
                    float topAndBottomPadding = (float)(0.4*textSize);
                    float smallAngleLinePadding = (float)(textPadding+textSize/3.5);
                    paint = new Paint();
                    paint.setStrokeWidth((float)(textSize*0.07));
                    paint.setColor(colorBackground);
                    canvas.drawLine(smallAngleLinePadding,
                            textSize-(paint.getStrokeWidth())-(topAndBottomPadding/2), smallAngleLinePadding,
                            textSize+(topAndBottomPadding/2), paint);
                }
            }
        }
        return enumeration;
    }


    @Override
    public boolean isTraditional() {
        return true;
    }
}
