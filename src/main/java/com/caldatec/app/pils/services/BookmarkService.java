/*
 * Keeps the user's bookmarked articles in a list that is loaded from a private app file when the
 * service is built and rewritten to that file after every add or remove. The list is sorted by
 * title, ignoring case, on each add. Bookmarks count as the same when their URLs match, ignoring
 * case.
 */
package com.caldatec.app.pils.services;

import android.content.Context;
import android.util.Log;

import com.caldatec.app.pils.models.Bookmark;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BookmarkService {
    /**
     * Name of the file in the app's private storage that holds the serialized bookmark list.
     */
    private static final String filename = "bookmarkFile.txt";
    private Context context;
    private ArrayList<Bookmark> bookmarks;

    // Constructor
    public BookmarkService(Context context) {
        this.context = context;
        this.bookmarks = new ArrayList<>();
        // If the file is missing or unreadable, the error is only logged and the list stays empty.
        loadBookmarks();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it are not saved until the
     * next add or remove.
     */
    public ArrayList<Bookmark> getBookmarks() {
        return this.bookmarks;
    }

    private void loadBookmarks() {
        // Get saved bookmark data from file
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(filename);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // Replaces the empty list with the stored one; the stored list must have been written
            // by saveBookmarks.
            bookmarks = (ArrayList<Bookmark>)ois.readObject();
            ois.close();
        } catch (IOException e) {
            Log.d("An IOException was caught!", e.getStackTrace().toString());
        } catch (ClassNotFoundException e) {
            Log.d("An IOException was caught!", e.getStackTrace().toString());
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.d("An IOException was caught!", e.getStackTrace().toString());
                }
            }
        }
    }

    private void saveBookmarks() {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE overwrites the whole file each time, so the file always holds the full
            // current list.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Serialization needs Bookmark to be Serializable; failures are only logged, leaving
            // the in-memory list changed but unsaved.
            oos.writeObject(bookmarks);
            // Closing the object stream flushes its buffer and closes the file stream
            oos.close();
        }
        catch (IOException e) {
            Log.d("An IOException was caught!", e.getStackTrace().toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.d("An IOException was caught!", e.getStackTrace().toString());
                }
            }
        }

    }

    public void addBookmark(Bookmark article) {
        // Duplicates by URL are ignored silently, with nothing sorted or saved.
        if (!checkIfBookmarked(article.getUrl()))
        {
            bookmarks.add(article);
            // Sort bookmarks
            Collections.sort(bookmarks, new Comparator<Bookmark>() {
                @Override
                public int compare(Bookmark o1, Bookmark o2) {
                    return o1.getTitle().compareToIgnoreCase(o2.getTitle());
                }
            });
            saveBookmarks();
        }
    }

    public void removeBookmark(String url) {
        // Check if any of the bookmarks have this URL
        for(Bookmark bookmark : bookmarks) {
            // The url argument must not be null here; only the first match is removed.
            if (bookmark.getUrl().toLowerCase().equals(url.toLowerCase())) {
                bookmarks.remove(bookmark);
                // Stopping right after the removal avoids a ConcurrentModificationException from
                // continuing the for-each loop over a changed list.
                break;
            }
        }
        // Saves even when no bookmark matched.
        saveBookmarks();
    }

    public boolean checkIfBookmarked(String url) {
        // Check if any of the bookmarks have this URL
        boolean isBookmarked = false;
        for(Bookmark bookmark : bookmarks) {
            // A null url never matches, so the method returns false.
            if (url != null && bookmark.getUrl().toLowerCase().equals(url.toLowerCase())) {
                isBookmarked = true;
                break;
            }
        }
        return isBookmarked;
    }
}
