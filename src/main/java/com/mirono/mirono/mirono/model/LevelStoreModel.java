/*
 * A level completion row with public fields and matching accessors. It holds a row ID, a level ID,
 * the finish date and finish timestamp as strings, and an integer isSEND flag.
 */
package com.mirono.mirono.mirono.model;

public class LevelStoreModel {
    public int ID ;
    public String finishDate ;
    /**
     * Kept as an int rather than a boolean, and the class places no limit on its values.
     */
    public int isSEND ;
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getLevelID() {
        return levelID;
    }

    public void setLevelID(int levelID) {
        this.levelID = levelID;
    }

    public String getFinishTimeStamp() {
        return finishTimeStamp;
    }

    public void setFinishTimeStamp(String finishTimeStamp) {
        this.finishTimeStamp = finishTimeStamp;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }


    public int levelID ;
    public String finishTimeStamp ;


    public int getIsSEND() {
        return isSEND;
    }

    public void setIsSEND(int isSEND) {
        this.isSEND = isSEND;
    }

}
