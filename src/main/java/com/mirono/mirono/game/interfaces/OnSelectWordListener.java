/*
 * Callback for an AdapterView item click that also hands over the selected Word.
 */
package com.mirono.mirono.game.interfaces;

import android.view.View;
import android.widget.AdapterView;

import com.mirono.mirono.mirono.model.Word;

public interface OnSelectWordListener {

    void onSelectWord(AdapterView<?> parent, View view, int position, long id, Word selectedWord);
}
