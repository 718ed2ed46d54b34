/*
 * Declares the folder_table operations that FolderDaoImpl implements: one insert, three list
 * reads, a path check and two deletes.
 */
package app.dao;

import app.library.FolderItem;

import java.util.List;

public interface FolderDao {

    void insert(FolderItem folder);

    List<FolderItem> getUnsentFolders();

    List<FolderItem> getSentFolders();

    List<FolderItem> getUnfinishedFolders();

    boolean existsByPath(String path);

    void deleteById(long id);

    void clear();
}
