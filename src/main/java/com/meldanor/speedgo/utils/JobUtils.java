/*
 * Creates send jobs, starts the background workers that run them, and shows each running job in a
 * floating panel. Each add method checks its input and rejects a job name that is still being
 * inserted or whose stored SendJob is queued or in progress. It then builds a SendJob row, plus
 * one SendItem row per selected product for "select" jobs. A background thread inserts the rows
 * under the shared database lock and enqueues a one-time WorkManager request that carries the new
 * row id and is tagged with the job name. The job name is the key that ties together the database
 * lookup, the in-flight name set, the worker tag and the panel views. The remaining helpers read
 * or change job state, send in-process broadcasts, build the market list from an Intent and open
 * the dialog for each job type.
 */
package com.meldanor.speedgo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.activity.MyEasyFloat;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.base.dialog.home.PartnerNewOrderDialog;
import com.meldanor.speedgo.base.dialog.home.PartnerPriceProductDailog;
import com.meldanor.speedgo.base.dialog.home.PartnerResumProductDailog;
import com.meldanor.speedgo.base.dialog.home.PartnerSoldOutDailog;
import com.meldanor.speedgo.base.dialog.home.PartnerUpdateShipmentsDailog;
import com.meldanor.speedgo.base.dialog.job.DeleteProductJobDialog;
import com.meldanor.speedgo.base.dialog.job.MarketSyncJobDialog;
import com.meldanor.speedgo.base.dialog.job.RateUpdateProductJobDialog;
import com.meldanor.speedgo.base.dialog.job.ResumProductJobDialog;
import com.meldanor.speedgo.base.dialog.job.SoldOutJobDialog;
import com.meldanor.speedgo.base.dialog.job.SpeedGoJobDialog;
import com.meldanor.speedgo.base.room.send.SendItem;
import com.meldanor.speedgo.base.room.send.SendJob;
import com.meldanor.speedgo.base.room.send.dao.SendItemDao;
import com.meldanor.speedgo.base.room.send.dao.SendJobDao;
import com.meldanor.speedgo.base.room.send.dao.SendRequestDao;
import com.meldanor.speedgo.base.room.worker.JobModel;
import com.meldanor.speedgo.base.worker.send.SendStartWorker;
import com.meldanor.speedgo.base.worker.xiaofeiji.DeleteProductWorker;
import com.meldanor.speedgo.base.worker.xiaofeiji.MarketSyncWorker;
import com.meldanor.speedgo.base.worker.xiaofeiji.RateUpdateWorker;
import com.meldanor.speedgo.base.worker.xiaofeiji.ResumProductWorker;
import com.meldanor.speedgo.base.worker.xiaofeiji.SoldOutWorker;
import com.meldanor.speedgo.base.worker.xiaofeiji.SpeedGoSendWorker;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.SendBean;
import com.google.gson.Gson;
import com.zj.easyfloat.floatingview.FloatingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every member is static and there is no shared instance. The DAO fields are filled when the class
 * is first loaded, so SpeedgoApplication.appDatabase must already be set by then, or class loading
 * fails.
 */
public class JobUtils {

    /**
     * Caps how many job views the floating panel keeps. New views go in at index 0, so the view
     * removed at the cap is the oldest one. For example, with 5 views showing, adding a sixth job
     * first removes index 4 and reveals the "more" row.
     */
    static int Max_Float_Ball_Count = 5;

    /**
     * Log tag used for every LogUtils call in this class.
     */
    static String tag = JobUtils.class.getSimpleName();

    /**
     * Shared Constants instance. Each add method uses it to clear the current product selection,
     * and the add paths use it to show the "job in progress" toast.
     */
    static Constants _constants = new Constants();

    // Names whose add job insert has not finished yet.
    private static final Set<String> pendingJobNames = Collections.synchronizedSet(new HashSet<>());

    /**
     * The three DAOs are looked up once and reused. Every write through them below runs inside
     * synchronized (SpeedgoApplication.DATABASE_LOCK); the reads in this class do not take the
     * lock.
     */
    static SendJobDao sendJobDao = SpeedgoApplication.appDatabase.sendJobDao();
    static SendItemDao sendItemDao = SpeedgoApplication.appDatabase.sendItemDao();
    static SendRequestDao sendRequestDao = SpeedgoApplication.appDatabase.sendRequestDao();

    /**
     * Queues an "all" job: no SendItem rows are stored, and page_json together with the per-market
     * count tells the worker what to send. The method returns before the database insert finishes,
     * so callers get no success signal; a rejected call only logs, or at most shows a toast.
     */
    public static void addAllJob(Context context, String job_name, List<MarketBean> marketList, int total_request_count, String page_json) {
        // The selection is cleared before any validation, so it is reset even when the call is
        // rejected below.
        _constants.resetSelectProducts();

        // An empty market list would give a job with zero requests, so no job is created.
        if (marketList == null || marketList.size() == 0) {
            LogUtils.error("addAllJob marketList is empty");
            return ;
        }

        // This returns before the name is added to pendingJobNames, so there is nothing to release
        // on this path.
        if (TextUtils.isEmpty(page_json)) return ;

        // Set.add on the synchronized set is atomic and returns false when another call with the
        // same name has not finished its insert yet; the duplicate call then returns silently.
        // Every return after this point must remove the name again, or that name stays blocked for
        // the life of the process.
        if (!pendingJobNames.add(job_name)) return ;
        // The stored row is read on the caller's thread, outside DATABASE_LOCK. The state checks
        // below decide whether to replace it, reject the call, or, when no row exists, go straight
        // to creating one.
        SendJob sendJobFind = getSendJobForName(job_name);
        if (sendJobFind != null) {
            // 检查Job状态
            // 状态 0: 初始创建 1: 完成 2: 进行中

            // 已经完成的Job，直接删除
            if (sendJobFind.state == 1) {
                // A finished job is deleted so a new row with the same name can be inserted, and
                // execution falls through to job creation. A state other than 0, 1 or 2 also falls
                // through, with the old row left in place.
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    sendJobDao.delete(sendJobFind);
                    LogUtils.error(tag, "*** 删除了 Job = " + job_name);
                }
            }
            // 还未开始的排队中的任务
            else if (sendJobFind.state == 0) {
                // A queued job that has not started blocks a new one with the same name. The user
                // gets a toast, and the name is released so a later call can try again.
                LogUtils.log(tag, "等一下吧, job 还没开始呢, 稍等片刻 job_name = " + job_name);
                // 正在进行中请等
                _constants.showToast(context, "전송작업이 진행중입니다.");
                pendingJobNames.remove(job_name);
                return ;
            }
            // 已经存在，正在工作中
            else if (sendJobFind.state == 2) {
                // A job already in progress blocks a new one with the same name. Unlike the queued
                // case, no toast is shown.
                LogUtils.log(tag, "这个任务正在进行中... job_name = " + job_name);
                pendingJobNames.remove(job_name);
                return ;
            }
        }

        // One timestamp is used for both create_time and update_time, so a new row has equal
        // values.
        long now_time = System.currentTimeMillis();

        SendJob finalSendJob = new SendJob();
        finalSendJob.name = job_name;
        finalSendJob.type = "all";
        // 0: 初始 1: 完成 2: 进行中
        finalSendJob.state = 0;
        // total_request_count is one request per item per market. For example, 3 markets and 40
        // items give 120 requests, and total_item_count stays 40.
        finalSendJob.total_request_count = marketList.size() * total_request_count;
        finalSendJob.total_item_count = total_request_count;
        finalSendJob.create_time = now_time;
        finalSendJob.update_time = now_time;
        // If Gson fails, handlerMarketListToJson returns an empty string, and the job is still
        // created with that value.
        finalSendJob.market_json = handlerMarketListToJson(marketList);
        finalSendJob.page_json = page_json;

        // The insert runs on a new plain thread, so the caller, often the UI thread, does not wait
        // on the database. The name stays in pendingJobNames until the finally block below runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long job_id;
                // 插入Job
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    try {
                        // Room returns the new row id; a value of 0 or less is treated as a failed
                        // insert, and no worker is started.
                        job_id = sendJobDao.insert(finalSendJob);
                        if (job_id <= 0) {
                            LogUtils.error(tag, "SendJob 插入失败");
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error(tag, e.getMessage());
                        return;
                    } finally {
                        // The finally block runs on every exit from the try, including both
                        // returns, so the name is released after success, failure and exception
                        // alike. On success this happens just before the worker is enqueued.
                        pendingJobNames.remove(job_name);
                    }
                }
                // 启动Worker
                startSendWorker(context, job_id, job_name);
            }
        }).start();
    }

    /**
     * Same flow as addAllJob, but it also stores the type in category and starts the worker that
     * matches the type. Only "speedGoProduct" and "marketSync" start a worker; any other type
     * leaves an inserted row and enqueues nothing.
     */
    private static void addAllJobForType(Context context, String job_name, String type, List<MarketBean> marketList, int total_request_count, String page_json) {
        _constants.resetSelectProducts();

        if (marketList == null || marketList.size() == 0) {
            LogUtils.error("addAllJob marketList is empty");
            return ;
        }

        if (TextUtils.isEmpty(page_json)) return ;

        if (!pendingJobNames.add(job_name)) return ;
        SendJob sendJobFind = getSendJobForName(job_name);
        if (sendJobFind != null) {
            // 检查Job状态
            // 状态 0: 初始创建 1: 完成 2: 进行中

            // 已经完成的Job，直接删除
            if (sendJobFind.state == 1) {
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    sendJobDao.delete(sendJobFind);
                    LogUtils.error(tag, "*** 删除了 Job = " + job_name);
                }
            }
            // 还未开始的排队中的任务
            else if (sendJobFind.state == 0) {
                LogUtils.log(tag, "等一下吧, job 还没开始呢, 稍等片刻 job_name = " + job_name);
                // 正在进行中请等
                _constants.showToast(context, "전송작업이 진행중입니다.");
                pendingJobNames.remove(job_name);
                return ;
            }
            // 已经存在，正在工作中
            else if (sendJobFind.state == 2) {
                LogUtils.log(tag, "这个任务正在进行中... job_name = " + job_name);
                pendingJobNames.remove(job_name);
                return ;
            }
        }

        long now_time = System.currentTimeMillis();

        SendJob finalSendJob = new SendJob();
        finalSendJob.name = job_name;
        finalSendJob.type = "all";
        // category is what later picks the worker here and the dialog in addFloatBall, whose click
        // handler reads job.category.
        finalSendJob.category = type;
        // 0: 初始 1: 完成 2: 进行中
        finalSendJob.state = 0;
        finalSendJob.total_request_count = marketList.size() * total_request_count;
        finalSendJob.total_item_count = total_request_count;
        finalSendJob.create_time = now_time;
        finalSendJob.update_time = now_time;
        finalSendJob.market_json = handlerMarketListToJson(marketList);
        finalSendJob.page_json = page_json;

        new Thread(new Runnable() {
            @Override
            public void run() {
                long job_id;
                // 插入Job
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    try {
                        job_id = sendJobDao.insert(finalSendJob);
                        if (job_id <= 0) {
                            LogUtils.error(tag, "SendJob 插入失败");
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error(tag, e.getMessage());
                        return;
                    } finally {
                        pendingJobNames.remove(job_name);
                    }
                }
                // 启动Worker
                switch (type) {
                    // The new row id is passed to the worker as its only input, and the job name
                    // becomes the work tag.
                    case "speedGoProduct":
                        startSpeedGoSendWorker(context, job_id, job_name);
                        break;
                    case "marketSync":
                        startMarketSyncWorker(context, job_id, job_name);
                        break;
                }
            }
        }).start();
    }

    /**
     * Public entry point for an "all" job of category "speedGoProduct".
     */
    public static void addAllJobForSpeedGoProduct(Context context, String job_name, List<MarketBean> marketList, int total_request_count, String page_json) {
        addAllJobForType(context, job_name,"speedGoProduct", marketList, total_request_count, page_json);
    }

    /**
     * Public entry point for an "all" job of category "marketSync".
     */
    public static void addAllJobForMarketSync(Context context, String job_name, List<MarketBean> marketList, int total_request_count, String page_json) {
        addAllJobForType(context, job_name,"marketSync", marketList, total_request_count, page_json);
    }

    /**
     * Turns one product into a one-item list and delegates to the list overload. The copied fields
     * are the item data plus one product id field per market, so the worker can address the item
     * on each market.
     */
    public static void addSelectJob(Context context, String job_name, List<MarketBean> marketList, MyProductBean product) {
        _constants.resetSelectProducts();
        List<SendItem> sendItemList = new ArrayList<>();

        SendItem item = new SendItem();
        item.itemNo = product.getItemNo();
        item.itemName = product.getItemName();
        item.categoryCode = product.getCategoryCode();
        item.supplyPrice = product.getSupplyPrice();
        item.imageUrl = product.getImageUrl();

        item.ssgProductId = product.getSsgProductId();
        item.loProductId = product.getLoProductId();
        item.ssProductId = product.getSsProductId();
        item.cpProductId = product.getCpProductId();
        item.esProductId = product.getEsProductId();
        item.wmpProductId = product.getWmpProductId();
        item.iacProductId = product.getIacProductId();
        item.gmktProductId = product.getGmktProductId();
        item.itpProductId = product.getItpProductId();

        // A single-element list, so the created job has total_item_count 1 and one request per
        // market.
        sendItemList.add(item);

        // 启动Job
        addSelectJob(context, job_name, marketList, sendItemList);
    }

    /**
     * The selection is cleared even when the product list is null or empty; in that case no job is
     * created.
     */
    public static void addSelectJobForProductList(Context context, String job_name, List<MarketBean> marketList, List<MyProductBean> productList) {
        _constants.resetSelectProducts();
        if (productList == null || productList.size() == 0) return;

        List<SendItem> sendItemList = new ArrayList<>();
        for (MyProductBean product : productList) {
            SendItem item = new SendItem();
            item.itemNo = product.getItemNo();
            item.itemName = product.getItemName();
            item.categoryCode = product.getCategoryCode();
            item.supplyPrice = product.getSupplyPrice();
            item.imageUrl = product.getImageUrl();

            item.ssgProductId = product.getSsgProductId();
            item.loProductId = product.getLoProductId();
            item.ssProductId = product.getSsProductId();
            item.cpProductId = product.getCpProductId();
            item.esProductId = product.getEsProductId();
            item.wmpProductId = product.getWmpProductId();
            item.iacProductId = product.getIacProductId();
            item.gmktProductId = product.getGmktProductId();
            item.itpProductId = product.getItpProductId();
            sendItemList.add(item);
        }

        // 启动Job
        addSelectJob(context, job_name, marketList, sendItemList);
    }

    /**
     * Queues a "select" job that stores one SendItem row per item, linked to the job by job_id.
     * The market list is logged before any check, so it is dereferenced first and must not be
     * null.
     */
    public static void addSelectJob(Context context, String job_name, List<MarketBean> marketList, List<SendItem> sendItemList) {
        LogUtils.log(tag, "marketList = " + marketList.toString());

        for (MarketBean bean : marketList) {
            LogUtils.log(tag, bean.code);
        }

        // An empty item list creates no job and does not touch pendingJobNames.
        if (sendItemList == null || sendItemList.size() == 0) {
            LogUtils.error("addSelectJob list is empty");
            return ;
        }

        // An empty market list would mean zero requests per item, so no job is created.
        if (marketList == null || marketList.size() == 0) {
            LogUtils.error("addSelectJob marketList is empty");
            return ;
        }

        // Same in-flight name guard as in addAllJob. Each return after this point must remove the
        // name again.
        if (!pendingJobNames.add(job_name)) return ;
        SendJob sendJobFind = getSendJobForName(job_name);
        if (sendJobFind != null) {
            // 检查Job状态
            // 状态 0: 初始创建 1: 完成 2: 进行中

            // 已经完成的Job，直接删除
            if (sendJobFind.state == 1) {
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    sendJobDao.delete(sendJobFind);
                    LogUtils.error(tag, "*** 删除了 Job = " + job_name);
                }
            }
            // 还未开始的排队中的任务
            else if (sendJobFind.state == 0) {
                LogUtils.log(tag, "等一下吧, job 还没开始呢, 稍等片刻 job_name = " + job_name);
                // 正在进行中请等
                _constants.showToast(context, "전송작업이 진행중입니다.");
                pendingJobNames.remove(job_name);
                return ;
            }
            // 已经存在，正在工作中
            else if (sendJobFind.state == 2) {
                LogUtils.log(tag, "这个任务正在进行中... job_name = " + job_name);
                pendingJobNames.remove(job_name);
                return ;
            }
        }

        long now_time = System.currentTimeMillis();

        SendJob finalSendJob = new SendJob();
        finalSendJob.name = job_name;
        finalSendJob.type = "select";
        // 0: 初始 1: 完成 2: 进行中
        finalSendJob.state = 0;
        // For example, 2 markets and 3 items give a job total of 6 requests, and each item below
        // gets total_request_count 2.
        finalSendJob.total_request_count = marketList.size() * sendItemList.size();
        finalSendJob.total_item_count = sendItemList.size();
        finalSendJob.create_time = now_time;
        finalSendJob.update_time = now_time;
        finalSendJob.market_json = handlerMarketListToJson(marketList);

        // Both the job insert and the item inserts run on this thread inside one DATABASE_LOCK
        // block, so no other locked writer can run between them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long job_id;
                // 插入Job
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    try {
                        job_id = sendJobDao.insert(finalSendJob);
                        if (job_id <= 0) {
                            LogUtils.error(tag, "SendJob 插入失败");
                            return;
                        }

                        // Items are inserted after the job because they need its generated job_id.
                        // The SendItem objects passed in by the caller are changed in place. A
                        // failed item insert is only logged: the loop continues and the worker is
                        // still started.
                        for (SendItem item : sendItemList) {
                            item.job_id = job_id;
                            item.state = 0;
                            item.total_request_count = marketList.size();
                            item.create_time = now_time;
                            item.update_time = now_time;

                            long recordId = sendItemDao.insert(item);
                            if (recordId <= 0) {
                                LogUtils.error(tag, "SendItem 插入失败");
                            }
                        }

                    } catch (Exception e) {
                        // An exception here ends the thread without starting a worker, and the
                        // finally block still releases the name.
                        e.printStackTrace();
                        LogUtils.error(tag, e.getMessage());
                        return ;
                    } finally {
                        // The name is released before the worker is enqueued, so a new call with
                        // the same name after this point is judged by the stored row's state.
                        pendingJobNames.remove(job_name);
                    }
                }
                // 启动Worker
                startSendWorker(context, job_id, job_name);
            }
        }).start();
    }

    /**
     * Same storage steps as the "select" addSelectJob, with the type saved as category and then
     * used to choose one of six workers. Unlike the public overloads, it does not clear the
     * product selection. An unknown type hits default, so the rows are stored but no worker is
     * enqueued.
     */
    private static void addSelectJobForType(Context context, String job_name, String type, List<MarketBean> marketList, List<SendItem> sendItemList) {
        LogUtils.log(tag, "marketList = " + marketList.toString());

        if (sendItemList == null || sendItemList.size() == 0) {
            LogUtils.error("addSelectJob list is empty");
            return ;
        }

        if (marketList == null || marketList.size() == 0) {
            LogUtils.error("addSelectJob marketList is empty");
            return ;
        }

        if (!pendingJobNames.add(job_name)) return ;
        SendJob sendJobFind = getSendJobForName(job_name);
        if (sendJobFind != null) {
            // 检查Job状态
            // 状态 0: 初始创建 1: 完成 2: 进行中

            // 已经完成的Job，直接删除
            if (sendJobFind.state == 1) {
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    sendJobDao.delete(sendJobFind);
                    LogUtils.error(tag, "*** 删除了 Job = " + job_name);
                }
            }
            // 还未开始的排队中的任务
            else if (sendJobFind.state == 0) {
                LogUtils.log(tag, "等一下吧, job 还没开始呢, 稍等片刻 job_name = " + job_name);
                // 正在进行中请等
                _constants.showToast(context, "전송작업이 진행중입니다.");
                pendingJobNames.remove(job_name);
                return ;
            }
            // 已经存在，正在工作中
            else if (sendJobFind.state == 2) {
                LogUtils.log(tag, "这个任务正在进行中... job_name = " + job_name);
                pendingJobNames.remove(job_name);
                return ;
            }
        }

        long now_time = System.currentTimeMillis();

        SendJob finalSendJob = new SendJob();
        finalSendJob.name = job_name;
        finalSendJob.type = "select";
        // The same category string is later read by addFloatBall to pick which dialog a tap on the
        // job's view opens.
        finalSendJob.category = type;
        // 0: 初始 1: 完成 2: 进行中
        finalSendJob.state = 0;
        finalSendJob.total_request_count = marketList.size() * sendItemList.size();
        finalSendJob.total_item_count = sendItemList.size();
        finalSendJob.create_time = now_time;
        finalSendJob.update_time = now_time;
        finalSendJob.market_json = handlerMarketListToJson(marketList);

        new Thread(new Runnable() {
            @Override
            public void run() {
                long job_id;
                // 插入Job
                synchronized (SpeedgoApplication.DATABASE_LOCK) {
                    try {
                        job_id = sendJobDao.insert(finalSendJob);
                        if (job_id <= 0) {
                            LogUtils.error(tag, "SendJob 插入失败");
                            return;
                        }

                        for (SendItem item : sendItemList) {
                            item.job_id = job_id;
                            item.state = 0;
                            item.total_request_count = marketList.size();
                            item.create_time = now_time;
                            item.update_time = now_time;

                            long recordId = sendItemDao.insert(item);
                            if (recordId <= 0) {
                                LogUtils.error(tag, "SendItem 插入失败");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error(tag, e.getMessage());
                        return ;
                    } finally {
                        pendingJobNames.remove(job_name);
                    }
                }
                // 启动Worker
                // 根据类型来调用不同的Worker操作
                switch (type) {
                    // Each case pairs with one start* method; the job name is the work tag and the
                    // row id is the input in every case.
                    case "speedGoProduct":
                        startSpeedGoSendWorker(context, job_id, job_name);
                        break;
                    case "rateUpdateProduct":
                        startRateUpdateProductWorker(context, job_id, job_name);
                        break;
                    case "soldOutProduct":
                        startSoldOutWorker(context, job_id, job_name);
                        break;
                    case "marketSync":
                        startMarketSyncWorker(context, job_id, job_name);
                        break;
                    case "deleteProduct":
                        startDeleteProductWorker(context, job_id, job_name);
                        break;
                    case "resumProduct":
                        startResumProductWorker(context, job_id, job_name);
                        break;
                    default:
                        break;
                }
            }
        }).start();
    }

    // 启动SpeedGo SendJob
    public static void addSelectJobForSpeedGoProduct(Context context, String job_name, List<MarketBean> marketList, List<SendBean> productList) {

        // Builds items from SendBean, using templateNo and productId instead of the per-market id
        // fields. productList must not be null, since the for-each would throw; an empty list is
        // rejected later, in addSelectJobForType.
        List<SendItem> sendItemList = new ArrayList<>();
        for (SendBean product : productList) {
            SendItem item = new SendItem();
            item.itemNo = product.getItemNo();
            item.itemName = product.getItemName();
            item.supplyPrice = product.getSupplyPrice();
            item.imageUrl = product.getImageUrl();

            item.templateNo = product.getTemplateNo();
            item.productId = product.getProductId();
            sendItemList.add(item);
        }

        // 启动Job
        addSelectJobForType(context, job_name, "speedGoProduct", marketList, sendItemList);
    }

    // 启动价格、折扣变更 SendJob
    public static void addSelectJobForRateUpdateProduct(Context context, String job_name, List<MarketBean> marketList, List<SendBean> productList, String json) {
        // Every item gets the same json string from the caller, so all selected products share one
        // price or discount change payload.
        List<SendItem> sendItemList = new ArrayList<>();
        for (SendBean product : productList) {
            SendItem item = new SendItem();
            item.itemNo = product.getItemNo();
            item.itemName = product.getItemName();
            item.supplyPrice = product.getSupplyPrice();
            item.imageUrl = product.getImageUrl();

            item.templateNo = product.getTemplateNo();
            item.productId = product.getProductId();
            // 把传入的json放到SendItem里面
            item.json = json;
            sendItemList.add(item);
        }

        // 启动Job
        addSelectJobForType(context, job_name, "rateUpdateProduct", marketList, sendItemList);
    }

    // 停售中的商品 SendJob
    public static void addSelectJobForSoldOutProduct(Context context, String job_name, List<MarketBean> marketList, List<SendBean> productList) {

        // Items carry only the basic fields plus templateNo and productId; the "soldOutProduct"
        // worker receives them through the stored rows.
        List<SendItem> sendItemList = new ArrayList<>();
        for (SendBean product : productList) {
            SendItem item = new SendItem();
            item.itemNo = product.getItemNo();
            item.itemName = product.getItemName();
            item.supplyPrice = product.getSupplyPrice();
            item.imageUrl = product.getImageUrl();

            item.templateNo = product.getTemplateNo();
            item.productId = product.getProductId();
            sendItemList.add(item);
        }

        // 启动Job
        addSelectJobForType(context, job_name, "soldOutProduct", marketList, sendItemList);
    }

    // 마켓 연동 SendJob
    public static void addSelectJobForMarketSync(Context context, String job_name, List<MarketBean> marketList, List<SendBean> productList) {

        // Same item mapping as the SpeedGo variant; only the category passed on differs, which
        // selects MarketSyncWorker.
        List<SendItem> sendItemList = new ArrayList<>();
        for (SendBean product : productList) {
            SendItem item = new SendItem();
            item.itemNo = product.getItemNo();
            item.itemName = product.getItemName();
            item.supplyPrice = product.getSupplyPrice();
            item.imageUrl = product.getImageUrl();

            item.templateNo = product.getTemplateNo();
            item.productId = product.getProductId();
            sendItemList.add(item);
        }

        // 启动Job
        addSelectJobForType(context, job_name, "marketSync", marketList, sendItemList);
    }

    // 상품 삭제 SendJob
    public static void addSelectJobForDeleteProduct(Context context, String job_name, List<MarketBean> marketList, List<SendBean> productList, String json) {

        // As in the rate update variant, the one json argument is copied onto every item, so all
        // items share a single delete payload.
        List<SendItem> sendItemList = new ArrayList<>();
        for (SendBean product : productList) {
            SendItem item = new SendItem();
            item.itemNo = product.getItemNo();
            item.itemName = product.getItemName();
            item.supplyPrice = product.getSupplyPrice();
            item.imageUrl = product.getImageUrl();

            item.templateNo = product.getTemplateNo();
            item.productId = product.getProductId();
            // 把传入的json放到SendItem里面
            item.json = json;
            sendItemList.add(item);
        }

        // 启动Job
        addSelectJobForType(context, job_name, "deleteProduct", marketList, sendItemList);
    }

    // 판매 재개 SendJob
    public static void addSelectJobForResumProduct(Context context, String job_name, List<MarketBean> marketList, List<SendBean> productList) {

        // Same item mapping as the sold-out variant; the "resumProduct" category selects
        // ResumProductWorker.
        List<SendItem> sendItemList = new ArrayList<>();
        for (SendBean product : productList) {
            SendItem item = new SendItem();
            item.itemNo = product.getItemNo();
            item.itemName = product.getItemName();
            item.supplyPrice = product.getSupplyPrice();
            item.imageUrl = product.getImageUrl();

            item.templateNo = product.getTemplateNo();
            item.productId = product.getProductId();
            sendItemList.add(item);
        }

        // 启动Job
        addSelectJobForType(context, job_name, "resumProduct", marketList, sendItemList);
    }

    /**
     * Enqueues SendStartWorker with job_id as its only input, so the worker has to load everything
     * else from the stored rows. No unique-work policy is set, so two calls with the same id
     * enqueue two separate requests. The job name tag lets WorkManager queries and cancel-by-tag
     * find the request.
     */
    public static void startSendWorker(Context context, long job_id, String job_name) {
        // 设置参数
        Data inputData = new Data.Builder()
                .putLong("job_id", job_id)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SendStartWorker.class)
                .setInputData(inputData)
                .addTag(job_name)
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * Identical to startSendWorker except for the worker class; it is used for the
     * "speedGoProduct" category.
     */
    public static void startSpeedGoSendWorker(Context context, long job_id, String job_name) {
        // 设置参数
        Data inputData = new Data.Builder()
                .putLong("job_id", job_id)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SpeedGoSendWorker.class)
                .setInputData(inputData)
                .addTag(job_name)
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * Same request shape with RateUpdateWorker, used for "rateUpdateProduct" jobs.
     */
    public static void startRateUpdateProductWorker(Context context, long job_id, String job_name) {
        // 设置参数
        Data inputData = new Data.Builder()
                .putLong("job_id", job_id)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(RateUpdateWorker.class)
                .setInputData(inputData)
                .addTag(job_name)
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * Same request shape with SoldOutWorker, used for "soldOutProduct" jobs.
     */
    public static void startSoldOutWorker(Context context, long job_id, String job_name) {
        // 设置参数
        Data inputData = new Data.Builder()
                .putLong("job_id", job_id)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SoldOutWorker.class)
                .setInputData(inputData)
                .addTag(job_name)
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * Same request shape with MarketSyncWorker, used for "marketSync" jobs in both the "all" and
     * the "select" paths.
     */
    public static void startMarketSyncWorker(Context context, long job_id, String job_name) {
        // 设置参数
        Data inputData = new Data.Builder()
                .putLong("job_id", job_id)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MarketSyncWorker.class)
                .setInputData(inputData)
                .addTag(job_name)
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * Same request shape with DeleteProductWorker, used for "deleteProduct" jobs.
     */
    public static void startDeleteProductWorker(Context context, long job_id, String job_name) {
        // 设置参数
        Data inputData = new Data.Builder()
                .putLong("job_id", job_id)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DeleteProductWorker.class)
                .setInputData(inputData)
                .addTag(job_name)
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * Same request shape with ResumProductWorker, used for "resumProduct" jobs.
     */
    public static void startResumProductWorker(Context context, long job_id, String job_name) {
        // 设置参数
        Data inputData = new Data.Builder()
                .putLong("job_id", job_id)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ResumProductWorker.class)
                .setInputData(inputData)
                .addTag(job_name)
                .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * View.setTag(int, Object) requires a resource id as its key, so two existing view ids are
     * reused as the keys for the job name and job type tags on panel views.
     */
    final static int JOB_NAME = R.id.ll_1;
    final static int JOB_TYPE = R.id.ll_2;

    /**
     * Returns null when no row has this name. The add methods treat null as free to create.
     */
    public static SendJob getSendJobForName(String name) {
        return sendJobDao.findByName(name);
    }

    /**
     * Only state 2 counts as running; a queued job in state 0 or a finished job in state 1 returns
     * false, and so does a missing row.
     */
    public static boolean isJobRunning(String job_name) {
        SendJob sendJob = sendJobDao.findByName(job_name);

        if (sendJob == null || sendJob.state != 2) {
            return false;
        }

        return true;
    }

    /**
     * Checks a separate job table, through jobDao, whose state is a string; only "working" counts
     * as running.
     */
    public static boolean isJobModelRunning(String job_name) {
        JobModel jobModel = SpeedgoApplication.appDatabase.jobDao().findByName(job_name);
        return jobModel != null && jobModel.state.equals("working");
    }

    /**
     * Every broadcast uses one fixed Intent action, and the real event name travels in the
     * "action" extra. The bundle's entries are merged into the same extras. Through
     * LocalBroadcastManager, the broadcast reaches only receivers registered in this process.
     */
    public static void sendLocalBroadcast(Context context, String action, Bundle data) {
        Intent intent = new Intent();
        intent.setAction("com.meldanor.speedgo.LOCAL_BROADCAST");
        intent.putExtra("action", action);
        intent.putExtras(data);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * This and the following show* methods each build a new dialog on the given FragmentManager
     * and pass only the job name, so each dialog finds its own data by that name.
     */
    public static void showJobDialog(FragmentManager supportFragmentManager, String job_name) {
        SpeedGoJobDialog dialog = new SpeedGoJobDialog(supportFragmentManager);
        dialog.show(job_name);
    }

    public static void showRateUpdateProductJobDialog(FragmentManager supportFragmentManager, String job_name) {
        RateUpdateProductJobDialog dialog = new RateUpdateProductJobDialog(supportFragmentManager);
        dialog.show(job_name);
    }

    public static void showSoldOutJobDialog(FragmentManager supportFragmentManager, String job_name) {
        SoldOutJobDialog dialog = new SoldOutJobDialog(supportFragmentManager);
        dialog.show(job_name);
    }

    public static void showMarketSyncJobDialog(FragmentManager supportFragmentManager, String job_name) {
        MarketSyncJobDialog dialog = new MarketSyncJobDialog(supportFragmentManager);
        dialog.show(job_name);
    }

    public static void showDeleteProductJobDialog(FragmentManager supportFragmentManager, String job_name) {
        DeleteProductJobDialog dialog = new DeleteProductJobDialog(supportFragmentManager);
        dialog.show(job_name);
    }

    public static void showResumProductJobDialog(FragmentManager supportFragmentManager, String job_name) {
        ResumProductJobDialog dialog = new ResumProductJobDialog(supportFragmentManager);
        dialog.show(job_name);
    }

    /**
     * Marks the stored job finished, state 1, which also frees the name for the next add call. It
     * only updates the row; no WorkManager request is cancelled here. A missing row is logged and
     * ignored.
     */
    public static void stopJobForName(Context context, String name) {
        SendJob sendJob = sendJobDao.findByName(name);
        if (sendJob == null) {
            LogUtils.error(tag, "stopJobForName sendJob is null");
        } else {
            // The field is set before taking the lock; only the database write happens inside it.
            sendJob.state = 1;

            synchronized (SpeedgoApplication.DATABASE_LOCK) {
                sendJobDao.update(sendJob);
                LogUtils.error(tag, "job = " + name + " 手动设置为了 已完成");
            }
        }
    }

    /**
     * Serializes the market list for storage on the job row. If Gson fails, the error is printed
     * and an empty string is returned, so callers always get a non-null string.
     */
    private static String handlerMarketListToJson(List<MarketBean> marketBeanList) {
        String json = "";

        try {
            json = new Gson().toJson(marketBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Shows the floating panel and puts a view for this job at the top, with its progress counts
     * and a tap handler that opens the dialog for the job's category. The panel is built by
     * MyEasyFloat, and the init listener re-attaches tap handlers to child views already in the
     * panel. Names already shown are skipped, so calling this again for the same job changes
     * nothing.
     */
    public static void addFloatBall(Activity activity, String job_name, String request_count, String total_request_count) {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The panel is anchored to the bottom-right corner, 10dp from the right edge and 70dp from
        // the bottom; the top margin keeps its default.
        frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        frameLayoutParams.setMargins(0, frameLayoutParams.topMargin, BitmapUtils.dpToPx(activity, 10), BitmapUtils.dpToPx(activity, 70));

        MyEasyFloat.INSTANCE.layout(R.layout.layout_send_status_view)
                .listener(null, null)
                .layoutParams(frameLayoutParams)
                .dragEnable(true)
                // 초기화될 때 호출되는 콜백
                .setOnInitViewListener((Activity act) -> {

                    // Runs when the floating view is set up. The existing children get fresh click
                    // handlers that read the job name and type from the view tags, not from the
                    // database.
                    LinearLayout ll_jobs = (LinearLayout) FloatingView.get().getView().findViewById(R.id.ll_jobs);
                    int jobCount = ll_jobs.getChildCount();
                    for (int i = 0; i < jobCount; i++) {
                        View view = ll_jobs.getChildAt(i);
                        view.setOnClickListener(v -> {
                            try {
                                // The tags are read at tap time. String.valueOf turns a missing
                                // type into "null", which falls to default and opens the SpeedGo
                                // dialog.
                                String name = view.getTag(JOB_NAME).toString();
                                String job_type = String.valueOf(view.getTag(JOB_TYPE));
                                switch (job_type) {
                                    case "speedGoProduct":
                                        showJobDialog(((AppCompatActivity) act).getSupportFragmentManager(), name);
                                        break;
                                    case "rateUpdateProduct":
                                        showRateUpdateProductJobDialog(((AppCompatActivity) act).getSupportFragmentManager(), name);
                                        break;
                                    case "soldOutProduct":
                                        showSoldOutJobDialog(((AppCompatActivity) act).getSupportFragmentManager(), name);
                                        break;
                                    case "marketSync":
                                        showMarketSyncJobDialog(((AppCompatActivity) act).getSupportFragmentManager(), name);
                                        break;
                                    case "deleteProduct":
                                        showDeleteProductJobDialog(((AppCompatActivity) act).getSupportFragmentManager(), name);
                                        break;
                                    case "resumProduct":
                                        showResumProductJobDialog(((AppCompatActivity) act).getSupportFragmentManager(), name);
                                        break;
                                    default:
                                        showJobDialog(((AppCompatActivity) act).getSupportFragmentManager(), name);
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.error(tag, e.getMessage());
                            }
                        });

                        // The "more" row gets an empty click handler and starts hidden; it is
                        // shown only when the child count exceeds Max_Float_Ball_Count, after the
                        // last child is removed.
                        LinearLayout ll_more = (LinearLayout) FloatingView.get().getView().findViewById(R.id.ll_more);
                        ll_more.setOnClickListener(v -> {
                        });
                        ll_more.setVisibility(View.GONE);
                        if (jobCount > Max_Float_Ball_Count) {
                            ll_jobs.removeViewAt(jobCount - 1);
                            ll_more.setVisibility(View.VISIBLE);
                        }
                    }

                    // The listener lambda has to return a value; it returns null.
                    return null;
                })
                .show(activity);

        // After show, the panel's views are looked up again through FloatingView. The "more" row
        // is hidden here and shown again only if the cap check below removes a view.
        LinearLayout ll_more = (LinearLayout) FloatingView.get().getView().findViewById(R.id.ll_more);
        ll_more.setOnClickListener(v -> {
        });
        ll_more.setVisibility(View.GONE);

        LinearLayout ll_jobs = (LinearLayout) FloatingView.get().getView().findViewById(R.id.ll_jobs);
        // The child count is taken before the duplicate check and the cap check, and both use it.
        int count = ll_jobs.getChildCount();

        // 已经显示的Job不再重复添加
        for (int i = 0; i < count; i++) {
            View v = ll_jobs.getChildAt(i);
            // Each child is expected to carry a String JOB_NAME tag; a match means this job is
            // already shown, so nothing is added.
            if (((String)v.getTag(JOB_NAME)).equals(job_name)) {
                return ;
            }
        }

        // At or above the cap, the last child, the oldest, is removed before adding. For example,
        // with 5 children, index 4 is removed and the count returns to 5 after the add below.
        if (count >= Max_Float_Ball_Count) {
            int index = count - 1;
            ll_jobs.removeViewAt(index);

            ll_more.setVisibility(View.VISIBLE);
        }

        // The row is read on the calling thread. Its category is used both for the tap handler and
        // for the JOB_TYPE tag.
        SendJob job = sendJobDao.findByName(job_name);

        View view = getFloatBallView(activity);
        view.setOnClickListener(v -> {
            try {
                // A null category becomes "null" and takes the default branch, so jobs created
                // without a category open the SpeedGo dialog.
                String category = String.valueOf(job.category);
                switch (category) {
                    case "speedGoProduct":
                        showJobDialog(((AppCompatActivity) activity).getSupportFragmentManager(), job_name);
                        break;
                    case "rateUpdateProduct":
                        showRateUpdateProductJobDialog(((AppCompatActivity) activity).getSupportFragmentManager(), job_name);
                        break;
                    case "soldOutProduct":
                        showSoldOutJobDialog(((AppCompatActivity) activity).getSupportFragmentManager(), job_name);
                        break;
                    case "marketSync":
                        showMarketSyncJobDialog(((AppCompatActivity) activity).getSupportFragmentManager(), job_name);
                        break;
                    case "deleteProduct":
                        showDeleteProductJobDialog(((AppCompatActivity) activity).getSupportFragmentManager(), job_name);
                        break;
                    case "resumProduct":
                        showResumProductJobDialog(((AppCompatActivity) activity).getSupportFragmentManager(), job_name);
                        break;
                    default:
                        showJobDialog(((AppCompatActivity) activity).getSupportFragmentManager(), job_name);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(tag, e.getMessage());
            }
        });

        // These tags let updateFloatBallStatus and delFloatBall find the view by name, and let the
        // init listener choose the dialog.
        view.setTag(JOB_NAME, job_name);
        view.setTag(JOB_TYPE, job.category);

        // The counts are shown as text exactly as passed in; they are not parsed.
        TextView textView_request_count = view.findViewById(R.id.textView_request_count);
        TextView textView_total_request_count = view.findViewById(R.id.textView_total_request_count);
        textView_request_count.setText(request_count);
        textView_total_request_count.setText(total_request_count);

        ImageView imageView = view.findViewById(R.id.imageView);
        // Starts with the send_1 drawable, loaded through Glide. updateFloatBallStatus later
        // clears it and sets a static logo once the job is done.
        Glide.with(SpeedgoApplication.getContext()).load(R.drawable.send_1).into(imageView);

        // Inserting at index 0 keeps the newest job at the top and the oldest at the end, which is
        // where the cap removes views.
        ll_jobs.addView(view, 0);
    }

    /**
     * Inflates with a null parent, so the item is not attached here; the caller adds it to the job
     * list.
     */
    private static View getFloatBallView(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        return inflater.inflate(R.layout.layout_send_status_view_item, null);
    }

    /**
     * Updates the counts on the view for job_name. It does nothing if the panel is absent or no
     * view has that name.
     */
    public static void updateFloatBallStatus(Activity activity, String job_name, String request_count, String total_request_count, boolean flag) {
        if (FloatingView.get().getView() == null) return ;
        LinearLayout ll_jobs = (LinearLayout) FloatingView.get().getView().findViewById(R.id.ll_jobs);
        int count = ll_jobs.getChildCount();

        for (int i = 0; i < count; i++) {
            View view = ll_jobs.getChildAt(i);
            if (((String)view.getTag(JOB_NAME)).equals(job_name)) {
                TextView textView_request_count = view.findViewById(R.id.textView_request_count);
                TextView textView_total_request_count = view.findViewById(R.id.textView_total_request_count);
                textView_request_count.setText(request_count);
                textView_total_request_count.setText(total_request_count);

                // The counts are compared as strings. For example, "12" and "12" switch to the
                // static logo, while "12" and "012" do not. Passing flag false switches the image
                // regardless of the counts.
                ImageView imageView = view.findViewById(R.id.imageView);
                // 完成或不需要动画时，换成静态图片
                if (TextUtils.equals(request_count, total_request_count) || !flag) {
                    Glide.with(SpeedgoApplication.getContext()).clear(imageView);
                    imageView.setImageResource(R.drawable.logo01_1);
                }

                // Job names are unique in the panel because addFloatBall skips duplicates, so the
                // search stops at the first match.
                break;
            }
        }
    }

    /**
     * Removes the job's view and then calls resetFloatBall to add back views for any other working
     * jobs that are missing. The panel is dismissed only when no views remain.
     */
    public static void delFloatBall(Activity activity, String job_name) {
        LogUtils.error(tag, "我要删除小球了1");

        if (FloatingView.get().getView() == null) return ;

        LogUtils.error(tag, "我要删除小球了2");

        LinearLayout ll_jobs = (LinearLayout) FloatingView.get().getView().findViewById(R.id.ll_jobs);
        int count = ll_jobs.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = ll_jobs.getChildAt(i);
            if (((String)v.getTag(JOB_NAME)).equals(job_name)) {
                ll_jobs.removeView(v);
                break;
            }
        }

        // resetFloatBall re-adds every job that getWorkingAll returns. A job removed above comes
        // back if its stored row is still returned by that query, so stopAllJob updates the row
        // before calling this method.
        resetFloatBall(activity);

        // The child count is read again because resetFloatBall may have added views.
        LinearLayout ll_jobs_2 = (LinearLayout) FloatingView.get().getView().findViewById(R.id.ll_jobs);
        int child_count = ll_jobs_2.getChildCount();

        // Dismissing only when the list is empty keeps the panel open while other jobs are still
        // shown.
        if (child_count == 0) {
            MyEasyFloat.INSTANCE.dismiss(activity);
        }
    }

    /**
     * Adds a view for each job returned by getWorkingAll, using its stored counts; names already
     * in the panel are skipped by addFloatBall. An empty or null result changes nothing.
     */
    public static void resetFloatBall(Activity activity) {
        List<SendJob> sendJobList = sendJobDao.getWorkingAll();
        if (sendJobList == null || sendJobList.size() == 0) {
            return ;
        }

        for (SendJob job : sendJobList) {
            addFloatBall(activity, job.name, String.valueOf(job.request_count), String.valueOf(job.total_request_count));
        }
    }

    /**
     * Builds the market list from Intent extras. A market is included only when its
     * template-number extra is non-empty, in the fixed order ss, lo, cp, es, wmp, iac, gmkt, itp.
     * Only ss and es also get a store extra, and every bean gets the same random_txt. For example,
     * extras with only lo_tmpNo and gmkt_tmpNo give two beans, lo then gmkt.
     */
    public static List<MarketBean> handlerMarketList(Intent data) {
        String ss_tmpNo = data.getStringExtra("ss_tmpNo");
        String sstore = data.getStringExtra("sstore");
        String lo_tmpNo = data.getStringExtra("lo_tmpNo");
        String cp_tmpNo = data.getStringExtra("cp_tmpNo");
        String es_tmpNo = data.getStringExtra("es_tmpNo");
        String estore = data.getStringExtra("estore");
        String wmp_tmpNo = data.getStringExtra("wmp_tmpNo");
        String iac_tmpNo = data.getStringExtra("iac_tmpNo");
        String gmkt_tmpNo = data.getStringExtra("gmkt_tmpNo");
        String itp_tmpNo = data.getStringExtra("itp_tmpNo");

        List<MarketBean> marketBeanList = new ArrayList<>();

        if (!TextUtils.isEmpty(ss_tmpNo)) {
            MarketBean marketBean = new MarketBean("ss", ss_tmpNo, sstore);
            marketBean.random_txt = data.getStringExtra("random_txt");
            marketBeanList.add(marketBean);
        }

        if (!TextUtils.isEmpty(lo_tmpNo)) {
            MarketBean marketBean = new MarketBean("lo", lo_tmpNo);
            marketBean.random_txt = data.getStringExtra("random_txt");
            marketBeanList.add(marketBean);
        }

        if (!TextUtils.isEmpty(cp_tmpNo)) {
            MarketBean marketBean = new MarketBean("cp", cp_tmpNo);
            marketBean.random_txt = data.getStringExtra("random_txt");
            marketBeanList.add(marketBean);
        }

        if (!TextUtils.isEmpty(es_tmpNo)) {
            MarketBean marketBean = new MarketBean("es", es_tmpNo, estore);
            marketBean.random_txt = data.getStringExtra("random_txt");
            marketBeanList.add(marketBean);
        }

        if (!TextUtils.isEmpty(wmp_tmpNo)) {
            MarketBean marketBean = new MarketBean("wmp", wmp_tmpNo);
            marketBean.random_txt = data.getStringExtra("random_txt");
            marketBeanList.add(marketBean);
        }

        if (!TextUtils.isEmpty(iac_tmpNo)) {
            MarketBean marketBean = new MarketBean("iac", iac_tmpNo);
            marketBean.random_txt = data.getStringExtra("random_txt");
            marketBeanList.add(marketBean);
        }

        if (!TextUtils.isEmpty(gmkt_tmpNo)) {
            MarketBean marketBean = new MarketBean("gmkt", gmkt_tmpNo);
            marketBean.random_txt = data.getStringExtra("random_txt");
            marketBeanList.add(marketBean);
        }

        if (!TextUtils.isEmpty(itp_tmpNo)) {
            MarketBean marketBean = new MarketBean("itp", itp_tmpNo);
            marketBean.random_txt = data.getStringExtra("random_txt");
            marketBeanList.add(marketBean);
        }

        return marketBeanList;
    }

    /**
     * For each working job, marks it finished first and then removes its view. The order matters
     * because delFloatBall re-adds whatever getWorkingAll returns.
     */
    public static void stopAllJob(Context context, Activity activity) {
        List<SendJob> sendJobList = sendJobDao.getWorkingAll();
        if (sendJobList == null || sendJobList.size() == 0) {
            return ;
        }

        for (SendJob job : sendJobList) {
            String job_name = job.name;
            JobUtils.stopJobForName(context, job_name);
            JobUtils.delFloatBall(activity, job_name);
        }
    }

    /**
     * Returns true exactly when getWorkingAll returns a non-empty list.
     */
    public static boolean hasRunWorking(Context context) {
        List<SendJob> sendJobList = sendJobDao.getWorkingAll();
        if (sendJobList == null || sendJobList.size() == 0) {
            return false;
        }

        return true;
    }

    // 新订单 订单发货 订单内商品停售 恢复销售 价格变更

    public static boolean isNewOrderJobRunOrFinish(String job_name) {
        // Unlike isJobModelRunning, a "finish" state also returns true, so a job that has already
        // completed counts as well. A missing row returns false.
        JobModel jobModel = SpeedgoApplication.appDatabase.jobDao().findByName(job_name);
        if (jobModel != null && (jobModel.state.equals("working") || jobModel.state.equals("finish"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This and the following partner dialog helpers each build a new dialog and show it for the
     * job name; none of them checks the job's state first.
     */
    public static void showNewOrderJobDialog(FragmentManager fragmentManager, String job_name) {
        PartnerNewOrderDialog dialog = new PartnerNewOrderDialog(fragmentManager);
        dialog.show(job_name);
    }

    public static void showUpdateShipmentsJobDialog(FragmentManager fragmentManager, String job_name) {
        PartnerUpdateShipmentsDailog dialog = new PartnerUpdateShipmentsDailog(fragmentManager);
        dialog.show(job_name);
    }

    public static void showOrderSoldOutJobDialog(FragmentManager fragmentManager, String job_name) {
        PartnerSoldOutDailog dialog = new PartnerSoldOutDailog(fragmentManager);
        dialog.show(job_name);
    }

    public static void showOrderResumProductJobDialog(FragmentManager fragmentManager, String job_name) {
        PartnerResumProductDailog dialog = new PartnerResumProductDailog(fragmentManager);
        dialog.show(job_name);
    }

    public static void showOrderPriceProductJobDialog(FragmentManager fragmentManager, String job_name) {
        PartnerPriceProductDailog dialog = new PartnerPriceProductDailog(fragmentManager);
        dialog.show(job_name);
    }
}
