/*
 * Runs one step of a send job as a WorkManager worker. It loads the job named by the "job_id"
 * input and picks one not-yet-started item. If no such item is left, the job's type is "all" and
 * not all items are stored, it first fetches the next page of items from the API described in the
 * job's page_json and stores them. For the chosen item it inserts one SendRequest row per market
 * in market_json and queues a SendRequestWorker for each, with a SendEndWorker chained to run
 * after them. Item and job rows are written under SpeedgoApplication.DATABASE_LOCK, and progress
 * is reported to the page through local broadcasts.
 */
package com.meldanor.speedgo.base.worker.send;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OverwritingInputMerger;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.send.SendItem;
import com.meldanor.speedgo.base.room.send.SendJob;
import com.meldanor.speedgo.base.room.send.SendRequest;
import com.meldanor.speedgo.utils.JobUtils;
import com.meldanor.speedgo.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendStartWorker extends SendBaseWorker {
    /**
     * Filled in doWork with one request for each market whose SendRequest row was inserted.
     * handlerResult starts them all at once, so the list must be complete before handlerResult
     * runs.
     */
    List<OneTimeWorkRequest> requestWorkerList = new ArrayList<>();

    /**
     * job_id comes from the input data and is -1 when "job_id" is missing. item_id is the chosen
     * item's id and is copied into every SendRequest built in this run.
     */
    long job_id, item_id;

    /**
     * The job and item rows loaded in doWork are changed in place and written back. handlerResult
     * reads and updates both, so both must be non-null by then.
     */
    SendJob sendJob;
    SendItem sendItem;

    public SendStartWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.log(tag, "send start 开始...");

        try {
            // A worker cancelled before it starts goes straight to the outer catch and returns
            // failure without touching the database.
            if (isStopped()) {
                throw new Exception(tag + " isStopped");
            }
            // 当前 job
            job_id = getInputData().getLong("job_id", -1);
            // A missing job row is turned into an exception, so the outer catch only logs it and
            // the run ends in failure.
            sendJob = sendJobDao.findById(job_id);
            if (sendJob == null) {
                throw new Exception("sendJob is null job_id=" + job_id);
            }
            // State 1 is treated as finished. The page is sent the job-finish broadcast and the
            // worker returns failure without creating any request.
            if (sendJob.state == 1) {
                LogUtils.error(tag, "*** " + sendJob.name + " 已经完成了, 取消 worker ***");
                Bundle bundle = new Bundle();
                bundle.putString("job_name", sendJob.name);
                bundle.putString("job_id", String.valueOf(sendJob.id));
                sendLocalBroadcast("Action_Worker_Send_Job_Finish", bundle);
                return Result.failure();
            }
            // 当前 item
            sendItem = sendItemDao.getOneNoStartItemByJobId(job_id);
            // 判断是否要分页
            if (sendItem == null) {
                // Paging happens only when no unstarted item remains, the job is in state 0 or 2
                // and its type is "all". Any other job with no item falls through to the final
                // failure return.
                if (sendJob.state == 2 || sendJob.state == 0) {
                    // 判断类型
                    if (sendJob.type.equals("all")) {
                        try {
                            // 判断当前数量
                            if (sendJob.total_item_count != sendJob.item_count) {
                                // 分页数据
                                JSONObject pageJsonObj = new JSONObject(sendJob.page_json);
                                LogUtils.log(tag, "接口分页数据是:" + pageJsonObj.toString());
                                String apiUrl = pageJsonObj.getString("url");
                                if (TextUtils.isEmpty(apiUrl)) {
                                    throw new Exception("url is empty");
                                }
                                // Every page field is read with getInt or getString, so a
                                // page_json missing any of them throws. The catch below then sets
                                // the job to state 1.
                                int firstPage = pageJsonObj.getInt("first_page");
                                int lastPage = pageJsonObj.getInt("last_page");
                                int currPage = pageJsonObj.getInt("curr_page");
                                int pageSize = pageJsonObj.getInt("page_size");
                                String pageName = pageJsonObj.getString("page_name");
                                String pageSizeName = pageJsonObj.getString("page_size_name");
                                JSONObject params = pageJsonObj.getJSONObject("params");
                                // When last_page is greater than first_page the cursor moves
                                // forward after a fetch; otherwise it moves backward. Example:
                                // with first_page 1 and last_page 3, curr_page 2 becomes 3, and 3
                                // stays 3 because of the clamp below.
                                boolean haveSecondPage = lastPage > firstPage;
                                // 构造请求参数
                                HashMap<String, String> requestParams = new HashMap<>();
                                // Only keys already present in params are sent. The page key and
                                // page-size key get curr_page and page_size instead of their
                                // stored values, and if params lacks the page key no page number
                                // is sent at all.
                                Iterator<String> keys = params.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    if (key.equals(pageName)) {
                                        requestParams.put(key, String.valueOf(currPage));
                                    } else if (key.equals(pageSizeName)) {
                                        requestParams.put(key, String.valueOf(pageSize));
                                    } else {
                                        requestParams.put(key, params.getString(key));
                                    }
                                }
                                LogUtils.params(requestParams);
                                // request
                                String result = getSyn(apiUrl, requestParams).body().string();
                                // log
                                LogUtils.log(tag, "sendProduct 接口返回数据是:" + result);
                                // Any body containing the substring "errors" anywhere, even inside
                                // item data, is treated as an API error and stops the job.
                                if (result.contains("errors")) {
                                    throw new Exception("接口返回的 errors => " + result);
                                }
                                try {
                                    // market_json
                                    JSONArray marketArray = new JSONArray(sendJob.market_json);
                                    // The response's "total" replaces total_item_count. On later
                                    // runs the outer check compares that value with item_count.
                                    JSONObject jsonObject = new JSONObject(result);
                                    // 刷新总量
                                    sendJob.total_item_count = jsonObject.getInt("total");
                                    JSONArray dataArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject object = dataArray.getJSONObject(i);
                                        // 构造 SendItem
                                        SendItem sendItem = new SendItem();
                                        // The local sendItem here shadows the field. The field
                                        // therefore stays null until the query after the loop
                                        // fills it.
                                        sendItem.job_id = job_id;
                                        sendItem.state = 0;
                                        // Each new item expects one request per market, so its
                                        // total_request_count is the market count at insert time.
                                        sendItem.total_request_count = marketArray.length();
                                        sendItem.create_time = System.currentTimeMillis();
                                        sendItem.update_time = System.currentTimeMillis();
                                        // type:
                                        sendItem.itemNo = object.getString("itemNo");
                                        sendItem.itemName = object.getString("itemName");
                                        sendItem.categoryCode = object.getString("categoryCode");
                                        sendItem.imageUrl = object.getString("imageUrl");
                                        // market:
                                        sendItem.ssgProductId = object.getString("ssgProductId");
                                        // The ...ProductId fields set here are later looked up by
                                        // the name market code + "ProductId" through reflection.
                                        // Their names decide whether a create or a modify request
                                        // is built.
                                        sendItem.loProductId = object.getString("loProductId");
                                        sendItem.ssProductId = object.getString("ssProductId");
                                        sendItem.cpProductId = object.getString("cpProductId");
                                        sendItem.esProductId = object.getString("esProductId");
                                        sendItem.wmpProductId = object.getString("wmpProductId");
                                        sendItem.iacProductId = object.getString("iacProductId");
                                        sendItem.gmktProductId = object.getString("gmktProductId");
                                        sendItem.itpProductId = object.getString("itpProductId");
                                        // 保存
                                        synchronized (SpeedgoApplication.DATABASE_LOCK) {
                                            sendItemDao.insert(sendItem);
                                        }
                                    }
                                    // 刷新分页数据
                                    if (haveSecondPage) {
                                        currPage += 1;
                                        if (currPage > lastPage) {
                                            currPage = lastPage;
                                        }
                                    } else {
                                        // A single-page job steps back toward page 1 and never
                                        // goes below it; for example, curr_page 1 stays 1.
                                        currPage -= 1;
                                        if (currPage < 1) {
                                            currPage = 1;
                                        }
                                    }
                                    // The new cursor is saved in page_json together with state 2,
                                    // so the next run of this worker requests the following page.
                                    pageJsonObj.put("curr_page", currPage);
                                    sendJob.page_json = pageJsonObj.toString();
                                    synchronized (SpeedgoApplication.DATABASE_LOCK) {
                                        sendJob.state = 2;
                                        sendJob.update_time = System.currentTimeMillis();
                                        sendJobDao.update(sendJob);
                                    }
                                    // The query runs again after the inserts so the items just
                                    // stored can be processed in this same run. If the page
                                    // returned no data, it stays null and the run ends in failure.
                                    sendItem = sendItemDao.getOneNoStartItemByJobId(job_id);
                                } catch (JSONException jsonException) {
                                    throw new Exception(jsonException);
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            LogUtils.error(tag, exception.getMessage());
                            LogUtils.error("分页接口报错, 任务停止");
                            // Any paging error, whether network, JSON or an empty url, sets the
                            // job to state 1. Later runs then stop at the finished check.
                            sendJob.state = 1;
                            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                                sendJob.update_time = System.currentTimeMillis();
                                sendJobDao.update(sendJob);
                            }
                            return Result.failure();
                        }
                    }
                }
            }
            // Reached either with an item that already existed or with one stored from the page
            // just fetched.
            if (sendItem != null) {
                item_id = sendItem.id;
                // 本次 item 需要计算多少次数
                // 并行执行, 需要并发插入 sendRequest
                JSONArray marketArray = new JSONArray(sendJob.market_json);
                // An empty market list throws before any request row is written. The outer catch
                // returns failure and leaves the item unchanged.
                if (marketArray.length() == 0) {
                    throw new Exception("marketArray is empty");
                }
                LogUtils.log(tag, "marketArray.length()=" + marketArray.length());
                // 构造多个 work (一个渠道一个线程)
                for (int i = 0; i < marketArray.length(); i++) {
                    JSONObject object = marketArray.getJSONObject(i);
                    // 构造 SendRequest
                    SendRequest sendRequest = new SendRequest();
                    sendRequest.job_id = job_id;
                    sendRequest.item_id = item_id;
                    // A market entry that lacks code, random_txt or sstore, or lacks templateNo
                    // when the item has none, is skipped. No request row and no worker are created
                    // for it.
                    try {
                        sendRequest.market = object.getString("code");
                        sendRequest.randomTxt = object.getString("random_txt");
                        sendRequest.store = object.getString("sstore");
                        // The item's own templateNo is used instead of the market's when it is
                        // non-empty.
                        sendRequest.templateNo = TextUtils.isEmpty(sendItem.templateNo) ? object.getString("templateNo") : sendItem.templateNo;
                        sendRequest.itemNo = sendItem.itemNo;
                        // 根据 productId 判断操作方式
                        try {
                            // The mode comes from the item field named market code + "ProductId";
                            // for example, code "cp" reads cpProductId. An empty value or "0"
                            // gives createProduct, and anything else gives modifyProduct.
                            String marketProductField = sendRequest.market + "ProductId";
                            Field declaredField = SendItem.class.getDeclaredField(marketProductField);
                            declaredField.setAccessible(true);
                            String productIdValue = (String) declaredField.get(sendItem);
                            if (TextUtils.isEmpty(productIdValue)) {
                                sendRequest.mode = "createProduct";
                            } else {
                                if (productIdValue.equals("0")) {
                                    sendRequest.mode = "createProduct";
                                } else {
                                    sendRequest.mode = "modifyProduct";
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            LogUtils.error(tag, exception.getMessage());
                            // If no such field exists or it cannot be read, the request falls back
                            // to createProduct and is not skipped.
                            sendRequest.mode = "createProduct";
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        LogUtils.error(tag, exception.getMessage());
                        continue;
                    }
                    sendRequest.state = 0;
                    sendRequest.create_time = System.currentTimeMillis();
                    sendRequest.update_time = System.currentTimeMillis();
                    long insertId;
                    synchronized (SpeedgoApplication.DATABASE_LOCK) {
                        insertId = sendRequestDao.insert(sendRequest);
                    }
                    // A row id of 0 or less is only logged and no worker is built. The item's
                    // total_request_count can then be larger than the number of workers queued.
                    if (insertId <= 0) {
                        LogUtils.error(tag, "SendRequest 插入失败 item_id=" + item_id);
                    } else {
                        // 构造 worker
                        Data input = new Data.Builder()
                                .putLong("request_id", insertId)
                                .build();
                        // Each request worker gets only the new row id as input, and it carries
                        // the job name as its tag.
                        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SendRequestWorker.class)
                                .setInputData(input)
                                .addTag(sendJob.name)
                                .build();
                        requestWorkerList.add(request);
                    }
                }
                // An item without any request worker is counted as done, its requests as failed,
                // and the next item is started (or the job's end reported).
                if (requestWorkerList.isEmpty()) {
                    LogUtils.error(tag, "requestWorkerList is empty item_id=" + item_id);
                    synchronized (SpeedgoApplication.DATABASE_LOCK) {
                        sendItem.state = 1;
                        // request_count is set to the full total so the item and job counts stay
                        // in step. The job becomes state 1 only when its request_count exactly
                        // equals total_request_count.
                        sendItem.request_count = sendItem.total_request_count;
                        sendItem.update_time = System.currentTimeMillis();
                        sendItemDao.update(sendItem);
                        sendJob.item_count++;
                        sendJob.request_count += sendItem.total_request_count;
                        sendJob.state = sendJob.request_count == sendJob.total_request_count ? 1 : 2;
                        sendJob.update_time = System.currentTimeMillis();
                        sendJobDao.update(sendJob);
                    }
                    // A new start worker is scheduled for the next item before this one returns.
                    // The failure returned here stops any work chained after this worker.
                    JobUtils.startSendWorker(context, job_id, sendJob.name);
                    return Result.failure();
                }
                // 统一执行所有链接的 worker, 然后执行总的 work
                return handlerResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(tag, e.getMessage());
        }
        return Result.failure();
    }

    /**
     * Sets the item and the job to state 2 before enqueuing. It then runs every request worker in
     * parallel and runs SendEndWorker after them. WorkManager runs SendEndWorker only if all of
     * them succeed, and OverwritingInputMerger merges their output data into its input, keeping
     * one value per key.
     */
    Result handlerResult() {
        // item 标记线程启动完成, 还有状态
        sendItem.state = 2;
        synchronized (SpeedgoApplication.DATABASE_LOCK) {
            sendItem.update_time = System.currentTimeMillis();
            sendItemDao.update(sendItem);
            // job 标记状态
            sendJob.state = 2;
            sendJob.update_time = System.currentTimeMillis();
            sendJobDao.update(sendJob);
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SendEndWorker.class)
                .setInputMerger(OverwritingInputMerger.class)
                .addTag(sendJob.name)
                .build();
        // 启动所有 send_request 下载数据, 完事后启动 send_end_worker
        WorkManager.getInstance(context)
                .beginWith(requestWorkerList)
                .then(request)
                .enqueue();
        // 通知页面新增了 item
        Bundle bundle = new Bundle();
        // Tells the page that a new item has started sending.
        bundle.putString("job_name", sendJob.name);
        bundle.putString("job_id", String.valueOf(sendJob.id));
        bundle.putString("item_id", String.valueOf(sendItem.id));
        bundle.putString("item_no", sendItem.itemNo);
        sendLocalBroadcast("Action_Worker_Send_Item_Add", bundle);

        // The same ids are returned as output data to any work chained after this worker.
        return Result.success(
                new Data.Builder()
                        .putString("job_name", sendJob.name)
                        .putString("job_id", String.valueOf(sendJob.id))
                        .putString("item_id", String.valueOf(sendItem.id))
                        .putString("item_no", sendItem.itemNo)
                        .build()
        );
    }
}
