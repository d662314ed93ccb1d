/*
 * Base class for workers that send each item of a job through a single request. doWork loads the
 * job from the "job_id" input, and getPageData fetches the next page when no unstarted item is
 * left. doWork then inserts one modifyProduct SendRequest for the first market in market_json and
 * passes it to the subclass's requestData. handlerResult records the outcome by updating the
 * request, item and job counters under SpeedgoApplication.DATABASE_LOCK, then reports the job
 * finished or calls startNextWorker. Subclasses supply the page parsing, the request itself, the
 * next worker and the broadcast action names.
 */
package com.meldanor.speedgo.base.worker.xiaofeiji;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.room.send.SendItem;
import com.meldanor.speedgo.base.room.send.SendJob;
import com.meldanor.speedgo.base.room.send.SendRequest;
import com.meldanor.speedgo.base.worker.send.SendBaseWorker;
import com.meldanor.speedgo.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseWorker extends SendBaseWorker {

    /**
     * State shared by doWork, getPageData and handlerResult. handlerResult reloads sendItem and
     * sendJob by these ids instead of relying on the copies held here.
     */
    protected long job_id, item_id;
    protected SendJob sendJob;
    protected SendItem sendItem;
    protected String mode = "all";

    public BaseWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public void setJobId(long job_id) {
        this.job_id = job_id;
    }

    public SendJob getSendJob() {
        return sendJob;
    }

    /**
     * Replaces the held job with a fresh read by id. The job_id field is not changed.
     */
    public void setSendJob(long job_id) {
        this.sendJob = getJob(job_id);
    }

    public SendJob getJob(long job_id) {
        return sendJobDao.findById(job_id);
    }

    /**
     * Only a non-null result is cached. While no item is found, each call queries again, which
     * lets doWork see items stored by handlePageDataResponse.
     */
    public SendItem getItem() {
        if (sendItem == null) {
            sendItem = getNoStartItem(job_id);
        }
        return sendItem;
    }

    public SendItem getNoStartItem(long job_id) {
        return sendItemDao.getOneNoStartItemByJobId(job_id);
    }

    /**
     * Returns Result.failure() when fetching a page fails and null in every other case, including
     * when nothing needed fetching. doWork checks only for the failure.
     */
    public Result getPageData() {
        // 当前 item
        // 判断是否要分页
        if (getItem() == null) {
            // A page is fetched only when no unstarted item exists, the job is in state 0 or 2,
            // its type is "all" and item_count differs from total_item_count.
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
                            // Any missing page field throws, and the catch below turns that into
                            // stopping the job.
                            int firstPage = pageJsonObj.getInt("first_page");
                            int lastPage = pageJsonObj.getInt("last_page");
                            int currPage = pageJsonObj.getInt("curr_page");
                            int pageSize = pageJsonObj.getInt("page_size");
                            String pageName = pageJsonObj.getString("page_name");
                            String pageSizeName = pageJsonObj.getString("page_size_name");
                            JSONObject params = pageJsonObj.getJSONObject("params");
                            boolean haveSecondPage = lastPage > firstPage;
                            // 构造请求参数
                            HashMap<String, String> requestParams = new HashMap<>();
                            // Only keys in params are sent. The page key and page-size key carry
                            // the current cursor and page size instead of their stored values.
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
                            LogUtils.log(tag, tag + " 接口返回数据是:" + result);
                            // A body containing "errors" anywhere counts as an API error and stops
                            // the job.
                            if (result.contains("errors")) {
                                throw new Exception("接口返回的 errors => " + result);
                            }
                            // The subclass parses the body and stores its items before the cursor
                            // moves. If it throws, the cursor is not advanced and the job is set
                            // to state 1.
                            handlePageDataResponse(result);
                            // 刷新分页数据
                            if (haveSecondPage) {
                                // A multi-page job moves forward, clamped at last_page; a
                                // single-page job moves backward, clamped at 1. Example: with
                                // first_page 1 and last_page 4, curr_page 4 stays 4.
                                currPage += 1;
                                if (currPage > lastPage) {
                                    currPage = lastPage;
                                }
                            } else {
                                currPage -= 1;
                                if (currPage < 1) {
                                    currPage = 1;
                                }
                            }
                            // Saving the cursor together with state 2 makes the next run fetch the
                            // following page.
                            pageJsonObj.put("curr_page", currPage);
                            sendJob.page_json = pageJsonObj.toString();
                            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                                sendJob.state = 2;
                                sendJob.update_time = System.currentTimeMillis();
                                sendJobDao.update(sendJob);
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        LogUtils.error(tag, exception.getMessage());
                        LogUtils.error("分页接口报错, 任务停止");
                        // Any paging error finishes the job, so later runs stop right after the
                        // state check in doWork.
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
        return null;
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.log(tag, tag + " 开始...");
        try {
            if (isStopped()) {
                throw new Exception(tag + " isStopped");
            }
            // 当前 job
            job_id = getInputData().getLong("job_id", -1);
            sendJob = getJob(job_id);
            if (sendJob == null) {
                throw new Exception("sendJob is null job_id=" + job_id);
            }
            // A finished job is reported through the job-finish action and ends with success, not
            // failure.
            if (sendJob.state == 1) {
                LogUtils.error(tag, "*** " + sendJob.name + " 已经完成了, 取消 worker ***");
                Bundle bundle = new Bundle();
                bundle.putString("job_name", sendJob.name);
                bundle.putString("job_id", String.valueOf(sendJob.id));
                sendLocalBroadcast(getJobFinishActionName(), bundle);
                return Result.success();
            }

            // ! 取数据
            Result pageResult = getPageData();
            // Result.failure() instances without output data compare equal, so this catches the
            // failure from getPageData. A null result means carry on.
            if (Result.failure().equals(pageResult)) {
                return Result.failure();
            }

            // getItem queries again here because a null is never cached, so items stored by the
            // page fetch are found. If there is still none, the run fails through the catch.
            if (getItem() == null) {
                throw new Exception(tag + " sendItem == null");
            } else {
                item_id = sendItem.id;
                // 本次 item 需要计算多少次数
                // 并行执行, 需要并发插入 sendRequest
                JSONArray marketArray = new JSONArray(sendJob.market_json);
                if (marketArray.length() == 0) {
                    throw new Exception("marketArray is empty");
                }
                LogUtils.log(tag, "marketArray.length()=" + marketArray.length());
                // 构造一个
                JSONObject object = marketArray.getJSONObject(0);
                // 构造 SendRequest
                SendRequest sendRequest = new SendRequest();
                // Only the first market entry is used, and the request is always modifyProduct
                // with the item's productId and json. A missing code or sstore, or a missing
                // templateNo when the item has none, aborts the run with failure.
                try {
                    sendRequest.job_id = job_id;
                    sendRequest.item_id = item_id;
                    sendRequest.market = object.getString("code");
                    sendRequest.store = object.getString("sstore");
                    sendRequest.templateNo = TextUtils.isEmpty(sendItem.templateNo) ? object.getString("templateNo") : sendItem.templateNo;
                    sendRequest.itemNo = sendItem.itemNo;
                    sendRequest.productId = sendItem.productId;
                    sendRequest.mode = "modifyProduct";
                    sendRequest.json = sendItem.json;
                    sendRequest.state = 0;
                    sendRequest.create_time = System.currentTimeMillis();
                    sendRequest.update_time = System.currentTimeMillis();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtils.error(tag, exception.getMessage());
                    throw new Exception(tag + " sendRequest is null");
                }
                // 插入请求记录表
                long insertId;
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    insertId = sendRequestDao.insert(sendRequest);
                }
                // A failed insert aborts before the item or job state changes. Otherwise the row
                // id is stored so handlerResult updates the same row.
                if (insertId <= 0) {
                    throw new Exception(tag + " 插入失败 item_id=" + item_id);
                } else {
                    sendRequest.id = insertId;
                }

                // item 状态改为 2
                sendItem.state = 2;
                // The item and the job move to state 2 before the request is sent.
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    sendItem.update_time = System.currentTimeMillis();
                    sendItemDao.update(sendItem);
                }
                // job 状态改为 2
                sendJob.state = 2;
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    sendJob.update_time = System.currentTimeMillis();
                    sendJobDao.update(sendJob);
                }

                // 通知页面
                Bundle bundle = new Bundle();
                bundle.putString("job_name", sendJob.name);
                bundle.putString("job_id", String.valueOf(sendJob.id));
                bundle.putString("item_id", String.valueOf(sendItem.id));
                bundle.putString("item_no", sendItem.itemNo);
                // 具体 action 由子类决定
                sendLocalBroadcast(getItemAddActionName(), bundle);

                // ! 发送请求
                return requestData(sendRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(tag, "SpeedGoSendWorker 异常: " + e.getMessage());
        }
        return Result.failure();
    }

    /**
     * Records the outcome of one request: "success" sets state 1 and any other type sets state 2.
     * The item and job are reread inside the lock so the counts include other workers' updates.
     * Example: an item with total_request_count 1 goes from request_count 0 to 1, becomes state 1
     * and adds one to the job's item_count.
     */
    Result handlerResult(String type, String message, SendRequest sendRequest) {
        if (type.equals("success")) {
            sendRequest.state = 1;
        } else {
            sendRequest.state = 2;
        }
        sendRequest.message = message;
        synchronized (SpeedgoApplication.DATABASE_LOCK) {
            sendItem = sendItemDao.findById(item_id);
            sendJob = sendJobDao.findById(job_id);
            // 刷新 item 的请求数
            sendItem.request_count += 1;
            if (sendItem.request_count == sendItem.total_request_count) {
                sendItem.state = 1;
                // item done 增加
                sendJob.item_count++;
            }
            // job 刷新进度
            sendJob.request_count += 1;
            // Only an exact match sets the job to state 1. A count that steps past
            // total_request_count leaves the job in its previous state.
            if (sendJob.request_count == sendJob.total_request_count) {
                sendJob.state = 1;
            }
            // 保存上述修改
            sendRequest.update_time = System.currentTimeMillis();
            sendRequestDao.update(sendRequest);
            sendItem.update_time = System.currentTimeMillis();
            sendItemDao.update(sendItem);
            sendJob.update_time = System.currentTimeMillis();
            sendJobDao.update(sendJob);
        }
        // 通知页面
        Bundle bundle = new Bundle();
        bundle.putString("job_name", sendJob.name);
        bundle.putString("job_id", String.valueOf(sendJob.id));
        bundle.putString("item_id", String.valueOf(sendItem.id));
        bundle.putString("request_id", String.valueOf(sendRequest.id));
        bundle.putString("type", type);
        bundle.putString("market", sendRequest.market);
        bundle.putString("item_no", sendRequest.itemNo);
        bundle.putString("product_id", sendRequest.productId);
        bundle.putString("message", sendRequest.message);
        bundle.putString("request_count", String.valueOf(sendJob.request_count));
        bundle.putString("total_request_count", String.valueOf(sendJob.total_request_count));
        // 具体 action 由子类决定
        sendLocalBroadcast(getItemUpdateActionName(), bundle);
        // 取新数据
        sendItem = sendItemDao.findById(item_id);
        // Reread after the broadcast and outside the lock, so the finish checks below use the
        // stored state.
        sendJob = sendJobDao.findById(job_id);
        // 单个 item 完成
        Bundle bundle1 = new Bundle();
        // The item-finish action is sent after every request, whether or not the item has reached
        // its total.
        bundle1.putString("job_name", sendJob.name);
        bundle1.putString("job_id", String.valueOf(sendJob.id));
        bundle1.putString("item_id", String.valueOf(sendItem.id));
        sendLocalBroadcast(getItemFinishActionName(), bundle1);

        // 判断是否完成了此次 job
        if (sendJob.state == 1) {
            // 此 job 完成了
            LogUtils.error(tag, "*** " + sendJob.name + " 已经完成了, 取消 worker ***");
            // A job still in state 2 instead starts the subclass's next worker; a job in state 0
            // does neither.
            Bundle bundle2 = new Bundle();
            bundle2.putString("job_name", sendJob.name);
            bundle2.putString("job_id", String.valueOf(sendJob.id));
            sendLocalBroadcast(getJobFinishActionName(), bundle2);
        } else if (sendJob.state == 2) {
            // 开启新的
            startNextWorker();
        }

        // Success is returned whatever the request type was, so a failed send does not fail the
        // worker.
        return Result.success();
    }

    /**
     * Performs the send for the prepared row, which already has its id set. Its result becomes
     * doWork's result.
     */
    public abstract Result requestData(SendRequest sendRequest) throws Exception;

    /**
     * Parses a page body and stores its items. Any exception it throws sets the job to state 1.
     */
    public abstract void handlePageDataResponse(String result) throws Exception;

    /**
     * Called from handlerResult only when the reread job is still in state 2.
     */
    protected abstract void startNextWorker();

    /**
     * Action names for the local broadcasts: item added in doWork, item updated and item finished
     * in handlerResult, and job finished in both doWork and handlerResult.
     */
    public abstract String getItemAddActionName();

    public abstract String getItemUpdateActionName();

    public abstract String getItemFinishActionName();

    public abstract String getJobFinishActionName();

}
