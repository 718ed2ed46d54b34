/*
 * Shows a file picker with a main panel (storage usage and four category counters), a category
 * list backed by the shared FileSelection lists, and a folder browser that starts at
 * FileShareConfig.EXTERNAL_STORAGE_ROOT. The shared navigation state is pathNames, a breadcrumb
 * list: index 0 holds a root label, index 1 a category or internal-storage label, and each later
 * entry is one folder name. Click handlers, breadcrumb taps and the back press edit pathNames,
 * notify PathAdapter and then either reload a folder or switch panels. Category counters refresh
 * from AppSignals state subjects subscribed in onResume, and selection changes are reported to the
 * host activity through OnSelectionChangeListener.
 */
package com.elrelin.fileshare.ui.sent.file

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.FileListAdapter
import app.adapter.FileSelectAdapter
import app.adapter.PathAdapter
import app.binding.SentFileBinding
import app.data.FileSelection
import app.docs.StorageUtils
import app.ext.ioObservableUi
import app.fileshare.FileShareConfig
import app.media.OnSelectionChangeListener
import app.shared.AppSignals
import com.elrelin.fileshare.R
import com.elrelin.fileshare.helper.LoadDataState
import com.elrelin.fileshare.model.FileModel
import com.elrelin.fileshare.ui.base.BaseFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.io.File

class FileFragment : BaseFragment() {
    /**
     * Inflated on first access and reused, so onCreateView and every later binding access share
     * one view tree.
     */
    private val binding: SentFileBinding by lazy { SentFileBinding.inflate(layoutInflater) }

    private lateinit var mPathAdapter: PathAdapter

    /**
     * Shows one of the four shared FileSelection category lists; the list itself and the icon mode
     * are swapped by each category click handler.
     */
    private lateinit var mFileAdapter: FileListAdapter
    /**
     * Shows the current folder listing; its data is replaced by every loadInternalFiles result.
     */
    private lateinit var mInternalFileAdapter: FileSelectAdapter

    /**
     * Stays null when the host context does not implement OnSelectionChangeListener, and every
     * call through it is null-safe, so selection reports are then dropped.
     */
    private var onSelectionChangeListener: OnSelectionChangeListener? = null

    /**
     * Breadcrumb model handed to PathAdapter; each mutation below is followed by
     * notifyDataSetChanged so the crumb bar matches it.
     */
    private val pathNames: ArrayList<String> = ArrayList()
    /**
     * Only the initial data for mInternalFileAdapter; listFiles builds and returns its own local
     * list of the same name.
     */
    private val fileList: ArrayList<FileModel> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onSelectionChangeListener = context as? OnSelectionChangeListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registered against viewLifecycleOwner, so the callback is removed together with the view
        // and cannot outlive it.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With two or more crumbs one level is popped; with one crumb (the state resetPath
                // leaves) the back press closes the activity instead.
                if (pathNames.size > 1) {
                    pathNames.removeAt(pathNames.size - 1)
                    mPathAdapter.notifyDataSetChanged()
                    mInternalFileAdapter.notifyDataSetChanged()
                    // Popping to a single crumb leaves a category or internal storage, so the main
                    // panel returns; with crumbs [root, internal, A, B], one pop leaves [root,
                    // internal, A] and reloads ROOT/A.
                    if (pathNames.size == 1) {
                        setMainVisible(true)
                    } else if (pathNames.size > 1) {
                        loadInternalFiles(currentPath())
                    }
                    onSelectionChangeListener?.onSelectionChanged()
                } else {
                    activity?.finish()
                }
            }
        })
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // All four subscriptions are made again on every resume, and resetPath below always
        // returns the screen to the main panel with a single crumb.
        loadDocuments()
        loadEbooks()
        loadArchives()
        loadLargeFiles()

        resetPath()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val freeStorageSize = StorageUtils.getAvailableStorage()
        val totalStorageSize = StorageUtils.getTotalStorage()
        binding.txtHintInternal.text = resources.getString(R.string.hint_internal)
        binding.txtHintInternal.append(StorageUtils.formatSize(freeStorageSize))
        binding.txtHintInternal.append("/")
        binding.txtHintInternal.append(StorageUtils.formatSize(totalStorageSize))
        // Used share as a whole percentage, e.g. 32 free of 128 total gives 96 / 128 * 100 = 75; a
        // zero total gives NaN, which toInt turns into 0.
        val usedStorage = ((totalStorageSize - freeStorageSize).toDouble() / totalStorageSize * 100).toInt()
        binding.pgbSize.progress = usedStorage

        // Must come before loadInternalFiles and setMainVisible, which use the adapters and the
        // lists they fill.
        initAdapters()

        loadInternalFiles(FileShareConfig.EXTERNAL_STORAGE_ROOT)

        setupClickListeners()

        setMainVisible(true)
    }

    /**
     * Decides only between the empty image and the category list; the folder list is handled by
     * setInternalListVisible.
     */
    private fun updateEmptyState(list: ArrayList<FileModel>) {
        if (list.isEmpty()) {
            binding.imgEmpty.visibility = View.VISIBLE
            binding.rclFile.visibility = View.GONE
        } else {
            binding.imgEmpty.visibility = View.GONE
            binding.rclFile.visibility = View.VISIBLE
        }
    }

    /**
     * Sets isChecked on items whose path matches an entry in FileSelection.checkedFiles; unmatched
     * items keep their current value, which listFiles creates as false.
     */
    private fun markChecked(list: ArrayList<FileModel>) {
        for (index in list.indices) {
            for (j in FileSelection.checkedFiles.indices) {
                if (list[index].path == FileSelection.checkedFiles[j].path) {
                    list[index].isChecked = true
                    break
                }
            }
        }
    }

    /**
     * Rebuilds a filesystem path from the crumbs, skipping the two label entries: [root, internal,
     * DCIM, Camera] gives EXTERNAL_STORAGE_ROOT + "/DCIM/Camera". With two or fewer crumbs it
     * returns the root itself.
     */
    private fun currentPath(): String {
        var path = FileShareConfig.EXTERNAL_STORAGE_ROOT
        for (i in 2 until pathNames.size) {
            path += "/" + pathNames[i]
        }
        return path
    }

    private fun loadArchives() {
        val d = AppSignals.archivesStateSubject.ioObservableUi().subscribe {
            when (it) {
                LoadDataState.LOADING -> {}
                LoadDataState.COMPLETE -> {
                    val list: ArrayList<FileModel> = FileSelection.receiveFiles
                    // The empty-state view is refreshed only while this category is the open one,
                    // which is checked through the label in crumb slot 1.
                    if (pathNames.size > 1 && pathNames[1] == getString(R.string.archives)) {
                        updateEmptyState(list)
                    }
                    binding.txtTitleArchives.text = resources.getString(R.string.title_archives)
                    binding.txtTitleArchives.append("(")
                    // Counts only entries with a non-empty path, e.g. three entries of which one
                    // has an empty path give "(2)".
                    binding.txtTitleArchives.append(list.filter { it.path.isNotEmpty() }.size.toString())
                    binding.txtTitleArchives.append(")")
                }
            }
        }
        addDisposable(d)
    }

    private fun loadDocuments() {
        val d = AppSignals.docsStateSubject.ioObservableUi().subscribe {
            when (it) {
                LoadDataState.LOADING -> {}
                LoadDataState.COMPLETE -> {
                    // Same flow as loadArchives, but this handler reads FileSelection.sendFiles
                    // for the document counter.
                    val list: ArrayList<FileModel> = FileSelection.sendFiles
                    if (pathNames.size > 1 && pathNames[1] == getString(R.string.document)) {
                        updateEmptyState(list)
                    }
                    binding.txtTitleDoc.text = resources.getString(R.string.title_doc)
                    binding.txtTitleDoc.append("(")
                    binding.txtTitleDoc.append(list.filter { it.path.isNotEmpty() }.size.toString())
                    binding.txtTitleDoc.append(")")
                }
            }
        }
        addDisposable(d)
    }

    private fun loadEbooks() {
        val d = AppSignals.ebooksStateSubject.ioObservableUi().subscribe {
            when (it) {
                LoadDataState.LOADING -> {}
                LoadDataState.COMPLETE -> {
                    // Same flow as loadArchives, but this handler reads
                    // FileSelection.favoriteFiles for the ebook counter.
                    val list: ArrayList<FileModel> = FileSelection.favoriteFiles
                    if (pathNames.size > 1 && pathNames[1] == getString(R.string.ebook)) {
                        updateEmptyState(list)
                    }
                    binding.txtTitleEbook.text = resources.getString(R.string.title_ebook)
                    binding.txtTitleEbook.append("(")
                    binding.txtTitleEbook.append(list.filter { it.path.isNotEmpty() }.size.toString())
                    binding.txtTitleEbook.append(")")
                }
            }
        }
        addDisposable(d)
    }

    private fun loadLargeFiles() {
        val d = AppSignals.largeFilesStateSubject.ioObservableUi().subscribe {
            when (it) {
                LoadDataState.LOADING -> {}
                LoadDataState.COMPLETE -> {
                    // Same flow as loadArchives, but this handler reads FileSelection.fileList for
                    // the large-file counter.
                    val list: ArrayList<FileModel> = FileSelection.fileList
                    if (pathNames.size > 1 && pathNames[1] == getString(R.string.large_file)) {
                        updateEmptyState(list)
                    }
                    binding.txtTitleLargeFile.text = resources.getString(R.string.title_large_file)
                    binding.txtTitleLargeFile.append("(")
                    binding.txtTitleLargeFile.append(list.filter { it.path.isNotEmpty() }.size.toString())
                    binding.txtTitleLargeFile.append(")")
                }
            }
        }
        addDisposable(d)
    }

    private fun setupClickListeners() {
        // Each category handler resets the crumbs to [root label, category label], points
        // mFileAdapter at that category's shared list with its icon, and swaps to the list panel.
        binding.lyDocuments.setOnClickListener {
            pathNames.clear()
            pathNames.add(getString(R.string.files))
            pathNames.add(getString(R.string.document))
            updateEmptyState(FileSelection.sendFiles)
            mFileAdapter.data = FileSelection.sendFiles
            mFileAdapter.mode = R.drawable.ic_document_internal
            mFileAdapter.notifyDataSetChanged()
            mPathAdapter.notifyDataSetChanged()
            setInternalListVisible(false)
            setMainVisible(false)
        }
        binding.lyEbook.setOnClickListener {
            pathNames.clear()
            pathNames.add(getString(R.string.files))
            pathNames.add(getString(R.string.ebook))
            updateEmptyState(FileSelection.favoriteFiles)
            mFileAdapter.data = FileSelection.favoriteFiles
            mFileAdapter.mode = R.drawable.ic_ebooks_internal
            mFileAdapter.notifyDataSetChanged()
            mPathAdapter.notifyDataSetChanged()
            setInternalListVisible(false)
            setMainVisible(false)
        }
        binding.lyLargeFile.setOnClickListener {
            pathNames.clear()
            pathNames.add(getString(R.string.files))
            pathNames.add(getString(R.string.large_file))
            updateEmptyState(FileSelection.fileList)
            mFileAdapter.data = FileSelection.fileList
            mFileAdapter.mode = R.drawable.ic_large_internal
            mFileAdapter.notifyDataSetChanged()
            mPathAdapter.notifyDataSetChanged()
            setInternalListVisible(false)
            setMainVisible(false)
        }
        binding.lyArchives.setOnClickListener {
            pathNames.clear()
            pathNames.add(getString(R.string.files))
            pathNames.add(getString(R.string.archives))
            updateEmptyState(FileSelection.receiveFiles)
            mFileAdapter.data = FileSelection.receiveFiles
            mFileAdapter.mode = R.drawable.ic_archives_internal
            mFileAdapter.notifyDataSetChanged()
            mPathAdapter.notifyDataSetChanged()
            setInternalListVisible(false)
            setMainVisible(false)
        }
        // Internal storage starts at the root with two crumbs, so currentPath() equals the root
        // until a folder is opened.
        binding.lyInternal.setOnClickListener {
            pathNames.clear()
            pathNames.add(getString(R.string.files))
            pathNames.add(getString(R.string.internal_storage))
            loadInternalFiles(FileShareConfig.EXTERNAL_STORAGE_ROOT)
            setInternalListVisible(true)
            setMainVisible(false)
        }
    }

    private fun loadInternalFiles(path: String) {
        // INVISIBLE rather than GONE keeps the list's space in the layout while the progress view
        // shows.
        binding.lyProgress.visibility = View.VISIBLE
        binding.rclInternalFile.visibility = View.INVISIBLE

        // defer postpones listFiles until subscription, so the directory scan runs when and where
        // the subscription runs rather than eagerly in this call.
        val d = Observable.defer { listFiles(path) }.ioObservableUi().subscribe {
            val files = it
            binding.lyProgress.visibility = View.GONE
            binding.rclInternalFile.visibility = View.VISIBLE
            mInternalFileAdapter.data = files
            mInternalFileAdapter.notifyDataSetChanged()
        }
        addDisposable(d)
    }

    /**
     * Public entry point that rebinds all three lists from their current data without reloading
     * anything.
     */
    fun notifyAllAdapters() {
        mInternalFileAdapter.notifyDataSetChanged()
        mPathAdapter.notifyDataSetChanged()
        mFileAdapter.notifyDataSetChanged()
    }

    /**
     * Hiding the internal list does not touch imgEmpty; callers set the empty state separately
     * through updateEmptyState.
     */
    private fun setInternalListVisible(visible: Boolean) {
        if (visible) {
            binding.imgEmpty.visibility = View.GONE
            binding.rclFile.visibility = View.GONE
            binding.rclInternalFile.visibility = View.VISIBLE
        } else {
            binding.rclFile.visibility = View.VISIBLE
            binding.rclInternalFile.visibility = View.GONE
        }
    }

    private fun setMainVisible(visible: Boolean) {
        if (visible) {
            binding.lyMain.visibility = View.VISIBLE
            binding.lyListFile.visibility = View.GONE
        } else {
            binding.lyMain.visibility = View.GONE
            binding.lyListFile.visibility = View.VISIBLE
            // Each time the list panel opens, the category list is scrolled back to its first
            // item.
            binding.rclFile.scrollToPosition(0)
        }
    }

    private fun initAdapters() {
        // Created with an empty list and then pointed at sendFiles, so the document category is
        // the default content.
        mFileAdapter = FileListAdapter(emptyList(), R.drawable.ic_document_internal, {
            onSelectionChangeListener?.onSelectionChanged()
        })
        binding.rclFile.layoutManager = LinearLayoutManager(context)
        binding.rclFile.adapter = mFileAdapter
        mFileAdapter.data = FileSelection.sendFiles
        mFileAdapter.notifyDataSetChanged()

        // Crumb taps: index 0 returns to the main panel, index 1 resets internal storage to its
        // root, and any deeper index trims back to that folder.
        mPathAdapter = PathAdapter(pathNames, {
            when (it) {
                0 -> {
                    resetPath()
                }
                1 -> {
                    // Tapping crumb 1 of a category such as documents matches no branch and
                    // changes nothing.
                    if (pathNames.size > 1) {
                        if (pathNames[1] == getString(R.string.internal_storage)) {
                            loadInternalFiles(FileShareConfig.EXTERNAL_STORAGE_ROOT)
                            // Removes from the end so the remaining indices stay valid while the
                            // list shrinks, leaving [root, internal].
                            for (i in pathNames.size - 1 downTo 2) {
                                pathNames.removeAt(i)
                            }
                            mPathAdapter.notifyDataSetChanged()
                        }
                    }
                }
                else -> {
                    // Keeps crumbs 0..it, e.g. tapping index 2 in [root, internal, A, B, C] leaves
                    // [root, internal, A] and loads ROOT/A.
                    for (i in pathNames.size - 1 downTo it + 1) {
                        pathNames.removeAt(i)
                    }
                    mPathAdapter.notifyDataSetChanged()
                    loadInternalFiles(currentPath())
                }
            }
        })
        binding.rclPath.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rclPath.adapter = mPathAdapter

        mInternalFileAdapter = FileSelectAdapter(fileList, { i, fileModel ->
            if (i == 1) {
                onSelectionChangeListener?.onSelectionChanged()
            } else {
                // The folder's own path is loaded directly, so the crumbs and currentPath() agree
                // only while each path equals its parent path plus "/" plus its name.
                pathNames.add(fileModel.name)
                mPathAdapter.notifyDataSetChanged()
                binding.rclPath.scrollToPosition(pathNames.size - 1)
                loadInternalFiles(fileModel.path)
            }
        }, {
            // Shows the cannot-send message whenever the adapter invokes this third callback.
            Toast.makeText(binding.root.context, getString(R.string.lb_can_not_send), Toast.LENGTH_SHORT).show()
        })
        binding.rclInternalFile.layoutManager = LinearLayoutManager(context)
        binding.rclInternalFile.adapter = mInternalFileAdapter
    }

    /**
     * Leaves exactly one crumb, so a later back press finishes the activity and index-based crumb
     * logic sees no category.
     */
    private fun resetPath() {
        setMainVisible(true)
        pathNames.clear()
        pathNames.add(getString(R.string.file_under_line))
        mPathAdapter.notifyDataSetChanged()
    }

    // Lists directories first, then files, each group sorted by name
    private fun listFiles(directoryPath: String): ObservableSource<ArrayList<FileModel>> {
        // Builds a new list on each call, so the list the internal adapter shows is never changed
        // from the scanning thread.
        val fileList: ArrayList<FileModel> = ArrayList()
        val folder = File(directoryPath)
        val tempDirList: ArrayList<FileModel> = ArrayList()
        val tempFileList: ArrayList<FileModel> = ArrayList()
        // listFiles returns null when the path is not a readable directory; the method then emits
        // an empty list.
        val listFile: Array<File>? = folder.listFiles()
        if (listFile != null) {
            for (file in listFile) {
                if(file.isDirectory) {
                    tempDirList.add(FileModel(
                        name = file.name,
                        path = file.path,
                        size = StorageUtils.formatSize(file.length()),
                        checked = false
                    ))
                }
            }

            // Lists with fewer than two entries are already in order, so sorting is skipped.
            if (tempDirList.size > 1) {
                tempDirList.sortWith(DirectoryNameComparator())
            }

            fileList.addAll(tempDirList)

            // A second pass over the same array adds plain files, so all directories precede all
            // files in the result.
            for (file in listFile) {
                if(file.isFile) {
                    tempFileList.add(FileModel(
                        name = file.name,
                        path = file.path,
                        size = StorageUtils.formatSize(file.length()),
                        checked = false
                    ))
                }
            }

            if (tempFileList.size > 1) {
                tempFileList.sortWith(FileNameComparator())
            }

            fileList.addAll(tempFileList)

            markChecked(fileList)
        }
        return Observable.just(fileList)
    }

    /**
     * Orders by name with plain String comparison, which is case-sensitive: "B" sorts before "a".
     */
    internal class DirectoryNameComparator : Comparator<FileModel> {
        override fun compare(o1: FileModel, o2: FileModel): Int {
            return compareValues(o1.name, o2.name)
        }
    }

    /**
     * Identical ordering to DirectoryNameComparator, applied to the plain-file group.
     */
    internal class FileNameComparator : Comparator<FileModel> {
        override fun compare(o1: FileModel, o2: FileModel): Int {
            return compareValues(o1.name, o2.name)
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment's state comes only from FileSelection, AppSignals
         * and its own crumbs.
         */
        fun newInstance() = FileFragment()
    }
}
