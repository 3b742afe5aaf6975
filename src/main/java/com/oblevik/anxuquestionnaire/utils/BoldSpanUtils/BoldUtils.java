/*
 * Builds a styled title from text whose pieces are separated by "/": it splits the text, trims and
 * joins the pieces without the slashes, then makes the piece at each odd index (1, 3, 5…) bold and
 * 17 sp in size. Text with no slash comes back as plain, unstyled text.
 */
package com.oblevik.anxuquestionnaire.utils.BoldSpanUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.oblevik.anxuquestionnaire.staticData.StaticData;

public class BoldUtils{

	/**
	 *将"/"链接的字符拆分处理，
	 */
	public static SpannableStringBuilder setBoldTitle(String title, Context context) {
		StringBuffer _title = new StringBuffer();
		SpannableStringBuilder titleStyle=null;
		if (title.contains("/")) {
			try {
				String[] array_title = title.split("/");
				for (int i = 0; i < array_title.length; i++) {
					array_title[i] = array_title[i].trim();
					_title.append(array_title[i]);
				}
				titleStyle = new SpannableStringBuilder(_title);
				// For example, "Q1 / Sleep / today" joins to "Q1Sleeptoday", and only "Sleep"
				// (index 1) is styled, over the range 2 to 7.
				for (int i = 0; i < array_title.length; i++) {
					if (i == 0) {
						continue;
					} else if ((i + 1) % 2 == 0) {
						// 范围 [包含首端, 不包含末端]
						int start = _title.toString().indexOf(array_title[i]);
						// This styles the first match, so text that repeats styles its earliest
						// copy.
						titleStyle.setSpan(new BoldStyleSpan(Typeface.BOLD), start,
								start + array_title[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// AbsoluteSizeSpan(int) reads its size in pixels, so the value from
						// StaticData.sp2px is used directly as a pixel size.
						titleStyle.setSpan(new AbsoluteSizeSpan(StaticData.sp2px(context,17.0F)), start,
								start + array_title[i].length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			titleStyle = new SpannableStringBuilder(title);
		}
		return titleStyle;
	}
}
