/*
 * Process-wide queue of UploadTasks that uploads image files through attachment().upload. Callers
 * add tasks and start UploadService, whose start command calls startUpload. That call polls one
 * task, counts it as in flight and runs doUploadFile. Each task first compresses the file with
 * Luban and then posts a multipart request; its result, success or error, calls startNextUpload,
 * which polls the next task or stops the service once the queue is empty and nothing is in flight.
 * When the service is destroyed, stop() cancels pending requests and writes queued tasks marked as
 * cache to SharedPreferences, and checkCacheAndUpload puts them back in the queue later.
 */
package net.zennelia.admin.upload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import net.zennelia.admin.App;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxBiPredicate;
import net.zennelia.admin.util.rxUtil.functions.RxConsumer;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;
import net.zennelia.lib.core.bean.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

/**
 * 文件上传的单例管理类
 */
public class UploadManager {
    /**
     * Used as the queue's initial capacity and the starting maxRequestNumber; the
     * PriorityBlockingQueue still grows past it.
     */
    private static final int MAX_UPLOAD_REQUEST = 10;
    private static final String FILE_NAME = "upload.cache";
    private static final String CACHE_KEY = "upload.cache.key";

    private static volatile UploadManager instance;
    private boolean hasResetQueueFromCache = false;

    private int maxRequestNumber = MAX_UPLOAD_REQUEST;
    /**
     * Number of tasks polled but not yet finished: incremented before each doUploadFile and
     * decremented in startNextUpload.
     */
    private AtomicInteger mCurrentUploadingNumber = new AtomicInteger(0);
    private CompositeDisposable mSubscriptions;
    private PriorityBlockingQueue<UploadTask> queue;
    private Gson gson = new Gson();
    /**
     * Private preferences file that holds the cached task list as JSON under CACHE_KEY.
     */
    private SharedPreferences sPreferences = App.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    private int uploadImageTimes;

    private UploadManager() {
        // Smaller priority values come out first: with priorities 3 and 1 queued, the task with 1
        // is polled first.
        queue = new PriorityBlockingQueue<>(MAX_UPLOAD_REQUEST, new Comparator<UploadTask>() {
            @Override
            public int compare(UploadTask o1, UploadTask o2) {
                return o1.getPriority() - o2.getPriority();
            }
        });
        mSubscriptions = new CompositeDisposable();
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 停止正在传递的任务（支持缓存）
     */
    public void stop() {
        // Disposing cancels in-flight uploads so their callbacks do not run. The field is nulled
        // so that startUpload creates a new container later.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
        // Only tasks still in the queue are saved, not those already polled, and only if they are
        // marked as cache and have both a type and a path.
        List<UploadTask> cacheList = new ArrayList<>();
        Iterator<UploadTask> iterator = queue.iterator();
        while (iterator.hasNext()) {
            UploadTask task = iterator.next();
            if (task != null) {
                if (task.isCache()) {
                    if (!TextUtils.isEmpty(task.getFileType())
                            && !TextUtils.isEmpty(task.getFilePath())) {
                        cacheList.add(task);
                    }
                }
            }
        }

        // Replaces any earlier cache; an empty list is stored as an empty JSON array.
        String json = gson.toJson(cacheList);
        sPreferences.edit().putString(CACHE_KEY, json).apply();
    }

    /**
     * 向上传文件队列中添加一个任务
     *
     * @param task
     */
    public void addUploadTask(UploadTask task) {
        if (task != null) {
            queue.add(task);
        }
        queue.size();
    }

    /**
     * Only queues the task; an upload starts only when startService or startUpload is called.
     */
    public void addUploadTaskByPath(String fileType, String filePath, String fileUploadName, boolean deleteAfterUpload) {
        UploadTask task = UploadTask.newBuilder()
                .fileUploadName(fileUploadName)
                .filePath(filePath)
                .deleteAfterUpload(deleteAfterUpload)
                .fileType(fileType).builder();
        addUploadTask(task);
    }

    /**
     * 根据文件地址获取对应的task
     *
     * @param filePath
     * @return
     */
    @Nullable
    public UploadTask getUploadTask(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        UploadTask task = null;
        // Linear scan of waiting tasks only, since polled tasks have left the queue; the first
        // task with an equal path is returned.
        Iterator<UploadTask> iterator = queue.iterator();
        while (iterator.hasNext()) {
            task = iterator.next();
            if (task != null) {
                if (TextUtils.equals(task.getFilePath(), filePath)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * 移除一个上传任务
     *
     * @param task
     */
    public void removeTask(UploadTask task) {
        if (task != null) {
            // Removing a task that has already been polled has no effect on its upload.
            queue.remove(task);
        }
    }

    /**
     * 根据文件路径移除一个上传任务
     *
     * @param filePath
     */
    public void removeTaskByPath(String filePath) {
        // Only the first queued task with this path is removed.
        UploadTask task = getUploadTask(filePath);
        if (task != null) {
            removeTask(task);
        }
    }

    /**
     * 移除多个任务
     *
     * @param taskList
     */
    public void removeTaskList(List<UploadTask> taskList) {
        if (taskList != null && taskList.size() > 0) {
            for (UploadTask task : taskList) {
                removeTask(task);
            }
        }
    }

    /**
     * 清空所有任务
     *
     * @param clearRequests 是否取消上传请求(不清空Queue则留有onError或onException时启动了下一条上传请求的可能)
     */
    public void clearTask(boolean clearRequests) {
        // Without clearRequests, uploads already polled finish and their callbacks still run
        // startNextUpload; with it, they are disposed and start nothing further.
        queue.clear();
        if (clearRequests) {
            mSubscriptions.clear();
        }
    }

    /**
     * 检测本地的本地文件信息,如果存在上传失败的,则进行重传
     */
    public void checkCacheAndUpload() {
        // The cache is cleared after reading whether or not anything was restored, so each entry
        // is re-queued once. stop() saves it again if it is still waiting.
        hasResetQueueFromCache = true;
        List<UploadTask> cacheList = getCacheTaskList();
        if (cacheList != null && cacheList.size() > 0) {
            queue.addAll(cacheList);
            startService();
        }
        sPreferences.edit().clear().apply();
    }

    /**
     * 获取所有缓存的上传任务
     *
     * @return
     */
    public List<UploadTask> getCacheTaskList() {
        List<UploadTask> cacheList = null;
        String json = sPreferences.getString(CACHE_KEY, "");
        // A missing key yields an empty list rather than null.
        if (TextUtils.isEmpty(json)) {
            cacheList = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<UploadTask>>() {
            }.getType();
            cacheList = gson.fromJson(json, type);
        }
        return cacheList;
    }

    /**
     * 获取未处理完成的任务列表
     */
    public List<UploadTask> getUnUploadList() {
        List<UploadTask> unUploadTasks = null;
        int size = queue.size();
        // An empty queue gives a new empty list. Tasks already polled are not in the queue, so
        // they are never listed here.
        if (size > 0) {
            unUploadTasks = new ArrayList<>();
            Iterator<UploadTask> iterator = queue.iterator();
            while (iterator.hasNext()) {
                UploadTask task = iterator.next();
                if (task != null) {
                    // 2: 上传成功
                    if (task.getStatus() != 2) {
                        unUploadTasks.add(task);
                    }
                }
            }
        }
        return unUploadTasks == null ? new ArrayList<UploadTask>(0) : unUploadTasks;
    }

    /**
     * 开启上传服务（用于普通上传）
     */
    public void startService() {
        // The service calls startUpload on every start command; without the from extra it reads 0.
        Intent intent = new Intent(App.getContext(), UploadService.class);
        App.getContext().startService(intent);
    }

    /**
     * 开启上传的服务
     *
     * @param from 来源，为1时上传服务结束后会发送通知事件
     */
    public void startService(int from) {
        Intent intent = new Intent(App.getContext(), UploadService.class);
        intent.putExtra("from", from);
        App.getContext().startService(intent);
    }

    /**
     * 关闭上传的Service
     */
    public void stopService() {
        Intent intent = new Intent(App.getContext(), UploadService.class);
        App.getContext().stopService(intent);
    }

    /**
     * 开始上传
     */
    public void startUpload() {
        //最多支持几个同时上传的请求数
        int maxStartCount = maxRequestNumber - mCurrentUploadingNumber.get();
        maxStartCount = maxStartCount < 0 ? 0 : maxStartCount;
        maxStartCount = Math.min(maxStartCount, queue.size());

        //有上传任务时才开启
        if (queue.size() > 0) {
            // Recreated here because stop() sets it to null.
            if (mSubscriptions == null) {
                mSubscriptions = new CompositeDisposable();
            }
            mCurrentUploadingNumber.incrementAndGet();
            UploadTask task = queue.poll();
            doUploadFile(task);
        } else if (mCurrentUploadingNumber.get() == 0) {
            stopService();
        }
    }

    /**
     * Returns false with status 4, without uploading, when the path or type is empty or the file
     * is missing or is a directory. These early returns call startNextUpload, so the slot is freed
     * and the next task is started.
     */
    private boolean doUploadFile(final UploadTask uploadTask) {

        // 状态: 2 成功, 4 失败, 5 异常
        if (TextUtils.isEmpty(uploadTask.getFilePath()) || TextUtils.isEmpty(uploadTask.getFileType())) {
            uploadTask.setStatus(4);
            startNextUpload();
            return false;
        }
        final File uploadFile = new File(uploadTask.getFilePath());
        if (uploadFile.exists() && !uploadFile.isDirectory()) {
            // doOnSubscribe registers each subscription, including retries, so stop() or
            // clearTask(true) can cancel it.
            Observable.just(uploadFile)
                    .doOnSubscribe(new RxConsumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            mSubscriptions.add(disposable);
                        }
                    })
                    .map(new RxFunction<File, File>() {//改变文件的大小
                        @Override
                        public File call(File file) {
                            File uploadFile;
                            try {
                                // The first compressed output is uploaded; on IOException the
                                // original file is sent instead.
                                List<File> files = Luban.with(App.getContext())
                                        .load(file).get();
                                uploadFile = files.get(0);
                            } catch (IOException e) {
                                uploadFile = file;
                                e.printStackTrace();
                            }
                            return uploadFile;
                        }
                    }).flatMap(new RxFunction<File, Observable<Response>>() {//上传文件
                @Override
                public Observable<Response> call(File file) {
                    List<MultipartBody.Part> parts = new ArrayList<>();
                    // Form fields sent are the user key, "for", the file under the task's upload
                    // name, a millisecond timestamp and an API version. The file part is always
                    // labelled image/jpeg.
                    parts.add(MultipartBody.Part.createFormData("key", DataManager.getInstance().getUserKey()));
                    parts.add(MultipartBody.Part.createFormData("for", "user"));
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", uploadTask.getFileUploadName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), file));
                    MultipartBody.Part timePart = MultipartBody.Part.createFormData("api_time", String.valueOf(System.currentTimeMillis()));
                    MultipartBody.Part versionPart = MultipartBody.Part.createFormData("api_version", "1.0");
                    parts.add(filePart);
                    parts.add(timePart);
                    parts.add(versionPart);
                    return Zennelia.getInstance().attachment().upload(parts);
                }
            }).compose(RxUtils.<Response>applySchedulers())
                    .delay(uploadTask.getDelay(), uploadTask.getTimeUnit())
                    //IO异常简单处理，只处理IOException的异常
                    .retry(new RxBiPredicate<Integer, Throwable>() {
                        @Override
                        public boolean call(Integer num, Throwable e) {
                            return (e instanceof IOException) && num < uploadTask.getRetryTimes();
                        }
                    })
                    .subscribe(new RxConsumer<Response>() {
                                   @Override
                                   public void call(Response response) {
                                       // Deletion targets the original file, not the compressed
                                       // copy. Success and failure both count toward
                                       // uploadImageTimes and go on to the next task.
                                       if (response.isSuccess()) {
                                           uploadTask.setStatus(2);
                                           if (uploadTask.isDeleteAfterUpload() && uploadFile.exists()) {
                                               uploadFile.delete();
                                           }
                                       } else {
                                           uploadTask.setStatus(4);
                                       }
                                       uploadImageTimes += 1;
                                       startNextUpload();
                                   }
                               },
                            new RxConsumer<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    // Status 5 marks an error after retries. The task is not put
                                    // back in the queue here, so stop() will not cache it.
                                    uploadTask.setStatus(5);
                                    e.printStackTrace();
                                    e.getMessage();
                                    startNextUpload();
                                }
                            });
        } else {
            // A path that is missing or is a directory gets failure status 4 without any request.
            uploadTask.setStatus(4);
            uploadTask.getFilePath();
            startNextUpload();
            return false;
        }
        return true;
    }

    /**
     * Frees this task's slot, then starts the next one. An empty queue with no other upload in
     * flight stops the service, whose onDestroy calls stop().
     */
    private void startNextUpload() {
        mCurrentUploadingNumber.decrementAndGet();
        // The next upload starts from inside this callback, so one chain of uploads keeps going
        // until the queue is empty.
        if (queue.size() > 0) {
            UploadTask nextTask = queue.poll();
            if (nextTask != null) {
                mCurrentUploadingNumber.incrementAndGet();
                doUploadFile(nextTask);
            }
        } else if (mCurrentUploadingNumber.get() == 0) {
            stopService();
        }
    }
}
