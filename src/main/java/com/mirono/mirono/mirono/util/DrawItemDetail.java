/*
 * Loads the drawing record tied to a word from the game content provider and turns its JSON
 * description into the point list that DrawGameView draws. getDrawItem runs first to fetch the
 * row, and its description string is then handed to getDrawPoints, which parses the coordinates
 * and stroke-start flags. Both methods are static and need no instance.
 */
package com.mirono.mirono.mirono.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PointF;

import com.mirono.mirono.mirono.db.GameContract;
import com.mirono.mirono.mirono.element.DrawGameView;
import com.mirono.mirono.mirono.model.DrawItem;
import com.mirono.mirono.mirono.model.Word;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawItemDetail {

    Word word;
    Context context;

    public DrawItemDetail(Context context, Word word) {
        this.context = context;
        this.word = word;
    }

    public static DrawItem getDrawItem(Context context, Word word) {

        String wordId = String.valueOf(word.getId());
        String selection = "num_id_draw_item_wrd =? ";
        String[] selectionArgs = {wordId};

        ContentResolver contentResolver = context.getContentResolver();

        String[] projection = {"_id",
                "num_id_draw_item_wrd",
                "des_description_draw_item",
                "nam_name_draw_item_wrd"};

        String sortOrder = "num_id_draw_item_wrd ASC";

        // Filters on the word id column and sorts ascending by it, so when several rows share the
        // word id, the code reads whichever row the provider returns first.
        Cursor c = contentResolver.query(GameContract.DrawItemTable.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        try {
            // Positions the cursor on the first row of the result before the columns are read.
            c.moveToNext();

            long id = c.getLong(c.getColumnIndex("_id"));
            long word_id = c.getLong(c.getColumnIndex("num_id_draw_item_wrd"));
            String des = c.getString(c.getColumnIndex("des_description_draw_item"));
            String name = c.getString(c.getColumnIndex("nam_name_draw_item_wrd"));

            return new DrawItem(id, word_id, des, name);
        } finally {
            // Closing in finally releases the cursor even when a column read throws.
            c.close();
        }
    }

    public static ArrayList<DrawGameView.DrawPoint> getDrawPoints(DrawItem drawItem) {

        ArrayList<DrawGameView.DrawPoint> drawPoints = new ArrayList<>();
        String drawItemDes = drawItem.getDescription();
        JSONObject drawItemJsonObject = null;
        try {
            // The description is expected to look like
            // {"points":[{"x":1.5,"y":2,"isFirst":true}]}, which yields one DrawPoint at (1.5,
            // 2.0) flagged as a stroke start.
            drawItemJsonObject = new JSONObject(drawItemDes);
            JSONArray points = drawItemJsonObject.getJSONArray("points");
            for (int i = 0; i < points.length(); i++) {
                JSONObject currentPoint = points.getJSONObject(i);
                float x = (float) currentPoint.getDouble("x");
                float y = (float) currentPoint.getDouble("y");
                PointF point = new PointF();
                point.x = x;
                point.y = y;
                boolean isFirst = currentPoint.getBoolean("isFirst");
                drawPoints.add(new DrawGameView.DrawPoint(point, isFirst));
            }
        } catch (JSONException e) {
            // A malformed entry stops parsing, but the points read before it are still returned;
            // an unparseable description gives an empty list.
            e.printStackTrace();
        }
        return drawPoints;
    }

}
