/*
 * Declares storage operations for MediaItem records: insert, existence checks by idItem or path,
 * sent, unsent and unfinished lists, and two deletes.
 */
package app.dao;

import app.library.MediaItem;

import java.util.List;

public interface ItemDao {
    void insert(MediaItem item);

    boolean existsByIdItem(String idItem);

    boolean existsByPath(String path);

    List<MediaItem> getUnsentItems();

    List<MediaItem> getSentItems();

    void deleteById(long id);

    List<MediaItem> getUnfinishedItems();

    void clear();
}
