package app.data

import android.content.Context
import app.docs.DocumentSearch
import com.elrelin.fileshare.model.FileModel
import io.reactivex.rxjava3.core.Single

/**
 * The file categories Home loads from MediaStore, each tagged with its file-type code
 * (1 document, 2 e-book, 3 archive, 4 large file).
 */
object FileListRepository {
    fun getDocs(context: Context): Single<List<FileModel>> = load(
        context, 1,
        DocumentSearch.wordMimeSelection, DocumentSearch.excelMimeSelection,
        DocumentSearch.powerPointMimeSelection, DocumentSearch.worksMimeSelection,
    )

    fun getEbooks(context: Context): Single<List<FileModel>> = load(
        context, 2,
        DocumentSearch.pdfMimeSelection, DocumentSearch.textMimeSelection,
        DocumentSearch.mobiMimeSelection, DocumentSearch.chmMimeSelection,
    )

    fun getArchives(context: Context): Single<List<FileModel>> = load(
        context, 3,
        DocumentSearch.zipMimeSelection, DocumentSearch.rarMimeSelection,
        DocumentSearch.isoMimeSelection, DocumentSearch.sevenZipMimeSelection,
    )

    fun getLargeFiles(context: Context): Single<List<FileModel>> =
        load(context, 4, DocumentSearch.largeFileSelection)

    private fun load(context: Context, typeFile: Int, vararg selections: String): Single<List<FileModel>> =
        Single.create { emitter ->
            val files = DocumentSearch.queryFiles(context, selections.joinToString(" or "))
            files.forEach { it.typeFile = typeFile }
            emitter.onSuccess(files)
        }
}
