/*
 * Declares the storage operations for DocumentItem: existence checks by path or idItem, insert,
 * sent, unsent and unfinished lists, and deletes.
 */
package app.dao;

import app.library.DocumentItem;

import java.util.List;

public interface ApkTaskDao {
    boolean existsByPath(String path);

    boolean existsByIdItem(String id);

    void insert(DocumentItem documentItem);

    List<DocumentItem> getSent();

    List<DocumentItem> getUnsent();

    List<DocumentItem> getUnfinished();

    void deleteAll();

    void deleteById(long id);
}
