/*
 * Holds one log record of entry and exit times, a word count and a game category. It turns that
 * record, together with the send count and send date inherited from BaseLogData, into a flat
 * JSONObject whose keys are fixed strings such as dat_enter_log.
 */
package com.mirono.mirono.mirono.model;

import com.mirono.mirono.mirono.enumeration.GameCategories;

import org.json.JSONObject;

public class LogData extends BaseLogData {

    // ** private ** //

    private long enterDate;
    private long exitDate;
    private int wordCount;
    private GameCategories gameCategory;

    // ** getters & setters ** //

    public long getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(long enterDate) {
        this.enterDate = enterDate;
    }

    public long getExitDate() {
        return exitDate;
    }

    public void setExitDate(long exitDate) {
        this.exitDate = exitDate;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public GameCategories getGameCategory() {
        return gameCategory;
    }

    public void setGameCategory(GameCategories gameCategory) {
        this.gameCategory = gameCategory;
    }


    // ** to json ** //

    public JSONObject toJSONObject() {
        JSONObject jsonDpObj = new JSONObject();

        try {


            jsonDpObj.put("dat_enter_log",
                          getEnterDate());
            jsonDpObj.put("dat_exit_log",
                          getExitDate());
            jsonDpObj.put("num_wordcount_log",
                          getWordCount());
            // getValue() is called on the category directly, so a null category throws here. The
            // catch below swallows it, and the returned object then lacks this key and the two
            // base keys after it.
            jsonDpObj.put("num_gamecategory_log",
                          getGameCategory().getValue());

            // ** base data ** //

            jsonDpObj.put("flg_sendcount_log",
                          getSendCount());
            jsonDpObj.put("dat_senddate_log",
                          getSendDate());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned even after a failure, holding whatever keys were put before the exception.
        return jsonDpObj;
    }
}
