/*
 * Declares the PackageItem storage operations: existence checks by path or idItem, insert, three
 * filtered lists, and deletion by id or of all rows.
 */
package app.dao;

import app.library.PackageItem;

import java.util.List;

public interface AppItemDao {
    boolean existsByPath(String path);

    boolean existsByIdItem(String id);

    void insert(PackageItem item);

    List<PackageItem> getSent();

    List<PackageItem> getUnsent();

    List<PackageItem> getUnfinished();

    void deleteAll();

    void deleteById(long id);
}
