/*
 * Interface through which a click reports the clicked item's position.
 */
package com.lorroren.bible_verse_wallpapers;

public interface PhotoClickListener {
	void onClick(int position);
}
