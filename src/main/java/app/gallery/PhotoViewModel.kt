/*
 * Loads the image paths for one day from MediaRepository and exposes them as LiveData. loadPhotos
 * builds a Single that filters the repository items, passes it through the ioSingle extension, and
 * posts the resulting list to photos. Each subscription goes into the CompositeDisposable, which
 * onCleared disposes.
 */
package app.gallery

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dao.MediaRepository
import app.ext.ioSingle
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * This photoViewModel class is a viewModel for load photos.
 */
class PhotoViewModel(application: Application) : AndroidViewModel(application) {
    private val disposables = CompositeDisposable()
    private val photoRepository = MediaRepository(application)
    private val photos =  MutableLiveData<MutableList<String>>()
    /**
     * SimpleDateFormat is not thread-safe, so each use of this shared instance below is
     * synchronized.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    private fun addDisposables(vararg items: Disposable) {
        for (item in items) {
            disposables.add(item)
        }
    }

    private fun createPhotoSingle(sorted: Boolean, date: String): Single<MutableList<String>> {

        return Single.create { emitter->
            val photos = mutableListOf<String>()
            val photoList = if (sorted) photoRepository.getAllSorted()
            else photoRepository.getAll()
            if (photoList.isNotEmpty()){
                // An item is kept only if its file is non-empty, its mediaType is 4, and its
                // dateModified formatted with this pattern and the default locale exactly equals
                // date.
                photoList.forEach { fileItem->
                    val file = File(fileItem.path)
                    // media type 4 marks the items collected here
                    if (file.length() > 0 && fileItem.mediaType == 4 &&
                        date == synchronized(dateFormat) { dateFormat.format(Date(fileItem.dateModified)) })
                        photos.add(fileItem.path)
                }
            }
            // When nothing matches or the repository returns no items, an empty list is emitted.
            emitter.onSuccess(photos)
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    val getPhotos: LiveData<MutableList<String>> get() = photos

    fun loadPhotos(sorted: Boolean, date: String) = addDisposables(
        createPhotoSingle(sorted, date).ioSingle().subscribe {
            photos.postValue(it)
        }
    )



}
