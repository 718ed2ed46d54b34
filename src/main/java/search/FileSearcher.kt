package search

import android.content.pm.PackageManager
import com.elrelin.fileshare.model.ApkModel
import com.elrelin.fileshare.model.AppModel
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.model.MediaModel
import com.elrelin.fileshare.model.SearchModel
import com.elrelin.fileshare.model.SongModel
import io.reactivex.rxjava3.core.Single
import java.io.File

/** Filters search entries by name: a case-insensitive substring of the shown name. */
object FileSearcher {
    fun filter(list: List<SearchModel>, pm: PackageManager, query: String): Single<List<SearchModel>> =
        Single.create { emitter ->
            emitter.onSuccess(list.filter { displayName(it.item, pm).contains(query, ignoreCase = true) })
        }

    /** An installed app is matched by its label; other entries by their file or song name. */
    private fun displayName(item: Any, pm: PackageManager): String = when (item) {
        is FileModel -> item.name
        is AppModel -> try {
            pm.getApplicationLabel(pm.getApplicationInfo(item.packageName, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            item.name
        }
        is ApkModel -> item.name
        is SongModel -> item.nameSong
        is MediaModel -> item.name
        is String -> File(item).name
        else -> ""
    }
}
