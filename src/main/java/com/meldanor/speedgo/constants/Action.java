/*
 * Collects String constants that serve as action keys: one package-qualified action name, plus
 * short keys for reset, UI switching, screen events, configuration and partner updates, and worker
 * progress. Every worker group defines Job_Finish, Item_Add, Item_Update and Item_Finish keys, and
 * MarketSyncWorker alone also defines Item_Delete. Apart from Local_Broadcast_Action, each value
 * is identical to its constant's name, so a key read from logs or an intent maps straight back to
 * its constant. Senders and receivers match on these exact strings, so a key changed on one side
 * only stops delivery silently.
 */
package com.meldanor.speedgo.constants;

/**
 * Holds only static final String fields initialised with literals. As compile-time constants,
 * their values are copied into every class that uses them, so changing a value requires
 * recompiling those users too.
 */
public class Action {

    /**
     * The only value written as a package-qualified name instead of repeating the constant's own
     * name. Because of that it cannot equal any of the short keys below.
     */
    public static final String Local_Broadcast_Action = "com.meldanor.speedgo.LOCAL_BROADCAST";
    //전체 초기화
    public static final String Action_All_Reset = "Action_All_Reset";


    //Activity
    public static final String Action_Switch_UI = "Action_Switch_UI";

    /**
     * The switch key and its _End counterpart are separate strings. A receiver that needs both the
     * start and the end has to match each one explicitly.
     */
    public static final String Action_Home_Search_Info_Switch_Animator = "Action_Home_Search_Info_Switch_Animator";
    public static final String Action_Home_Search_Info_Switch_Animator_End = "Action_Home_Search_Info_Switch_Animator_End";

    /**
     * The value repeats the constant name exactly, including MainFragmen. Since matching is on
     * this string, any change has to reach the sender and the receiver together.
     */
    public static final String Action_MainFragmen_Market_Order_Status = "Action_MainFragmen_Market_Order_Status";
    public static final String Action_MainActivity_Open_Fragment = "Action_MainActivity_Open_Fragment";
    public static final String Action_MainActivity_Action_Function = "Action_MainActivity_Action_Function";
    public static final String Action_Best_100_Search = "Action_Best_100_Search";
    /**
     * The Success and Faild outcomes use separate keys, so a listener that wants either result
     * must match both strings.
     */
    public static final String Action_Product_Add_My_Box_Success = "Action_Product_Add_My_Box_Success";
    public static final String Action_Product_Add_My_Box_Faild = "Action_Product_Add_My_Box_Faild";

    public static final String Action_Open_Eggdome_Product_Payment = "Action_Open_Eggdome_Product_Payment";
    public static final String Action_Open_Eggdome_Chat = "Action_Open_Eggdome_Chat";
    public static final String Action_Product_Change_Item_No = "Action_Product_Change_Item_No";

    public static final String Action_Mybox_Search = "Action_Mybox_Search";
    //Worker
    public static final String Action_Worker_Resum_Product_Job_Finish = "Action_Worker_Resum_Product_Job_Finish";
    public static final String Action_Worker_Resum_Product_Item_Add = "Action_Worker_Resum_Product_Item_Add";
    public static final String Action_Worker_Resum_Product_Item_Update = "Action_Worker_Resum_Product_Item_Update";
    public static final String Action_Worker_Resum_Product_Item_Finish = "Action_Worker_Resum_Product_Item_Finish";

    /**
     * Sold_Out and the later SoldOutWorker group are also distinct strings, so listening for one
     * does not catch the other.
     */
    public static final String Action_Worker_Sold_Out_Job_Finish = "Action_Worker_Sold_Out_Job_Finish";
    public static final String Action_Worker_Sold_Out_Item_Add = "Action_Worker_Sold_Out_Item_Add";
    public static final String Action_Worker_Sold_Out_Item_Update = "Action_Worker_Sold_Out_Item_Update";
    public static final String Action_Worker_Sold_Out_Item_Finish = "Action_Worker_Sold_Out_Item_Finish";


    public static final String Action_Worker_Send_Job_Finish = "Action_Worker_Send_Job_Finish";
    public static final String Action_Worker_Send_Item_Add = "Action_Worker_Send_Item_Add";
    public static final String Action_Worker_Send_Item_Update = "Action_Worker_Send_Item_Update";
    public static final String Action_Worker_Send_Item_Finish = "Action_Worker_Send_Item_Finish";

    public static final String Action_Worker_Update_Shipments_Job_Finish = "Action_Worker_Update_Shipments_Job_Finish";
    public static final String Action_Worker_Update_Shipments_Item_Add = "Action_Worker_Update_Shipments_Item_Add";
    public static final String Action_Worker_Update_Shipments_Item_Update = "Action_Worker_Update_Shipments_Item_Update";
    public static final String Action_Worker_Update_Shipments_Item_Finish = "Action_Worker_Update_Shipments_Item_Finish";


    public static final String Action_Worker_Order_New_Job_Finish = "Action_Worker_Order_New_Job_Finish";
    public static final String Action_Worker_Order_New_Item_Add = "Action_Worker_Order_New_Item_Add";
    public static final String Action_Worker_Order_New_Item_Update = "Action_Worker_Order_New_Item_Update";
    public static final String Action_Worker_Order_New_Item_Finish = "Action_Worker_Order_New_Item_Finish";

    /**
     * Same four-key pattern as the other workers, with one extra: Item_Delete below is the only
     * delete key defined for any worker group.
     */
    public static final String Action_Worker_MarketSyncWorker_Job_Finish = "Action_Worker_MarketSyncWorker_Job_Finish";
    public static final String Action_Worker_MarketSyncWorker_Item_Add = "Action_Worker_MarketSyncWorker_Item_Add";
    public static final String Action_Worker_MarketSyncWorker_Item_Update = "Action_Worker_MarketSyncWorker_Item_Update";
    public static final String Action_Worker_MarketSyncWorker_Item_Finish = "Action_Worker_MarketSyncWorker_Item_Finish";
    public static final String Action_Worker_MarketSyncWorker_Item_Delete = "Action_Worker_MarketSyncWorker_Item_Delete";

    public static final String Action_Worker_Price_Product_Job_Finish = "Action_Worker_Price_Product_Job_Finish";
    public static final String Action_Worker_Price_Product_Item_Add = "Action_Worker_Price_Product_Item_Add";
    public static final String Action_Worker_Price_Product_Item_Update = "Action_Worker_Price_Product_Item_Update";
    public static final String Action_Worker_Price_Product_Item_Finish = "Action_Worker_Price_Product_Item_Finish";

    /**
     * The worker's class-style name is part of the value, so these keys never collide with keys
     * such as Action_Product_Change_Item_No that are used outside the worker groups.
     */
    public static final String Action_Worker_DeleteProductWorker_Job_Finish = "Action_Worker_DeleteProductWorker_Job_Finish";
    public static final String Action_Worker_DeleteProductWorker_Item_Add = "Action_Worker_DeleteProductWorker_Item_Add";
    public static final String Action_Worker_DeleteProductWorker_Item_Update = "Action_Worker_DeleteProductWorker_Item_Update";
    public static final String Action_Worker_DeleteProductWorker_Item_Finish = "Action_Worker_DeleteProductWorker_Item_Finish";
    // RateUpdateWorker
    public static final String Action_Worker_RateUpdateWorker_Job_Finish = "Action_Worker_RateUpdateWorker_Job_Finish";
    public static final String Action_Worker_RateUpdateWorker_Item_Add = "Action_Worker_RateUpdateWorker_Item_Add";
    public static final String Action_Worker_RateUpdateWorker_Item_Update = "Action_Worker_RateUpdateWorker_Item_Update";
    public static final String Action_Worker_RateUpdateWorker_Item_Finish = "Action_Worker_RateUpdateWorker_Item_Finish";

    public static final String Action_Worker_SpeedGoWorker_Job_Finish = "Action_Worker_SpeedGoWorker_Job_Finish";
    public static final String Action_Worker_SpeedGoWorker_Item_Add = "Action_Worker_SpeedGoWorker_Item_Add";
    public static final String Action_Worker_SpeedGoWorker_Item_Update = "Action_Worker_SpeedGoWorker_Item_Update";
    public static final String Action_Worker_SpeedGoWorker_Item_Finish = "Action_Worker_SpeedGoWorker_Item_Finish";


    public static final String Action_Worker_SoldOutWorker_Job_Finish = "Action_Worker_SoldOutWorker_Job_Finish";
    public static final String Action_Worker_SoldOutWorker_Item_Add = "Action_Worker_SoldOutWorker_Item_Add";
    public static final String Action_Worker_SoldOutWorker_Item_Update = "Action_Worker_SoldOutWorker_Item_Update";
    public static final String Action_Worker_SoldOutWorker_Item_Finish = "Action_Worker_SoldOutWorker_Item_Finish";


    /**
     * These four keys complete the pattern for ResumProductWorker and share no value with the
     * Resum_Product keys.
     */
    public static final String Action_Worker_ResumProductWorker_Job_Finish = "Action_Worker_ResumProductWorker_Job_Finish";
    public static final String Action_Worker_ResumProductWorker_Item_Add = "Action_Worker_ResumProductWorker_Item_Add";
    public static final String Action_Worker_ResumProductWorker_Item_Update = "Action_Worker_ResumProductWorker_Item_Update";
    public static final String Action_Worker_ResumProductWorker_Item_Finish = "Action_Worker_ResumProductWorker_Item_Finish";

    /**
     * Action_Update_Config and Action_Update_Partner sit outside the worker groups and carry no
     * Job or Item suffix.
     */
    public static final String Action_Update_Config = "Action_Update_Config";

    public static final String Action_Update_Partner = "Action_Update_Partner";
}
