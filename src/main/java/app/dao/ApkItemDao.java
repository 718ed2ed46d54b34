/*
 * Declares the FileItem storage operations: existence checks by path or idItem, insert, three
 * filtered lists, and deletion by id or of all rows.
 */
package app.dao;

import app.library.FileItem;

import java.util.List;

public interface ApkItemDao {
    boolean existsByPath(String path);

    boolean existsByIdItem(String id);

    void insert(FileItem fileItem);

    List<FileItem> getSent();

    List<FileItem> getUnsent();

    List<FileItem> getUnfinished();

    void deleteAll();

    void deleteById(long id);
}
