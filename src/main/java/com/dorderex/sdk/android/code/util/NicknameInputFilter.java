/*
 * Runs on each edit the framework passes in and checks every inserted char. An edit that keeps all
 * its chars is accepted unchanged. Otherwise the remaining chars replace the edit and the tip is
 * shown.
 */
package com.dorderex.sdk.android.code.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.dorderex.sdk.android.code.R;

/**
 * Keeps emoji and other symbol characters out of a nickname while it is typed; a rejected input
 * shows the illegal-character tip.
 */
public class NicknameInputFilter implements InputFilter {
    private Context context;

    public NicknameInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            // An emoji is two surrogate chars, so both are dropped: typing a, an emoji, then b
            // keeps "ab", 2 of 4 chars. The toast shows and "ab" replaces the input.
            if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                kept.append(source.charAt(i));
            }
        }
        if (kept.length() == end - start) {
            // Returning null tells the framework to keep the original text, so the toast fires
            // only when something was dropped.
            return null;
        }
        Toast.makeText(context, R.string.dorderex_sdk_illegal_character, Toast.LENGTH_SHORT).show();
        return kept;
    }
}
