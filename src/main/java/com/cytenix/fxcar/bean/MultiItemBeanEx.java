/*
 * Wraps one RecyclerView row for a multi-type adapter from the BaseRecyclerViewAdapterHelper
 * library. The int passed to the constructor is reported back through getItemType, which that
 * library's multi-item adapter uses to choose the row's layout. An optional BaseBean carries the
 * row's data. The constants name some type values, and itemList collects layout resources, with
 * new layouts appended at its end.
 */
package com.cytenix.fxcar.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cytenix.fxcar.R;

/**
 * recyclerview多布局对象
 */

public class MultiItemBeanEx implements MultiItemEntity{

    /**
     * 确定按钮
     */
    public static final int CONFIRM = 0;

    /**
     * 意向转化
     */
    public static final int INTENTION_CONVERSION = 1;

    /**
     * 意向信息
     */
    public static final int INTENTION_INFO = 2;

    /**
     * 取消
     */
    public static final int CANCEL = 4;

    /**
     * 每个item子布局的填充layout，如需新增布局，请在下面追加
     **/
    public static final int[] itemList =  {R.layout.item_normal_text_list, //文字按钮或输入列表
            R.layout.item_boutique, //优选车
            R.layout.item_confirm_button, //确认按钮
            R.layout.item_choice_car, //选择车辆
            R.layout.item_intention_register_all, //意向登记信息
            R.layout.item_normal_data, //内容输入框(相同样式)
            R.layout.item_orther_data, //内容输入框(类型不同)
            R.layout.item_data_upload_list, //内容输入框(上传图片)
            R.layout.item_pay_front, //前置支付
            R.layout.item_pay_evidence, //上传支付证明
            R.layout.item_pay_evidence_confirm, //确认支付证明
            R.layout.item_contract_sign, //签订购车合同
            R.layout.item_order_car_first, //订车服务
            R.layout.item_order_car_loan, //申请贷款
            R.layout.item_order_car_pay, //尾款支付
            R.layout.item_loan_info, //贷款信息
            R.layout.item_order_car_loan_confirm, //确认贷款结果
            R.layout.item_order_car_loan_finish,
            R.layout.item_purchase, //非融购车
            R.layout.item_tail_pay, //支付尾款
            R.layout.item_finance_first, //监控销售
            R.layout.item_handover_head, //融车车辆交接列表
            R.layout.item_handover_serve, //融车车辆交接列表
            R.layout.item_handover_over, //融车车辆交接列表
            R.layout.item_inventory_list, //库存列表
            R.layout.simple_list, //合同管理
            R.layout.item_car_archive, //车辆档案
            R.layout.item_car_archive_confirm, //车辆档案确认
            R.layout.item_inventory_confirm,
            R.layout.item_data_choice, //上传图片
            R.layout.item_inventory_apply_list, //库存列表
            R.layout.item_order_list, //订车列表
            R.layout.item_approve_list, //审批列表
            R.layout.item_maintain, //售后列表
            R.layout.item_verification_confirm, //贷款核销
            R.layout.item_pay_info, //支付证明
            R.layout.item_head_approve, //订购资质审批
            R.layout.item_pay_contract_approve, //融车服务审核
            R.layout.item_report_list_1, //看车进度
            R.layout.item_report_list_2, //买车进度
            R.layout.item_report_list_3, //购车进度
            R.layout.item_intention_list
    };

    /**
     * 布局类型
     */
    private int fieldType;

    /**
     * 对象实体
     */
    private BaseBean bean;

    /**
     * The type is fixed once the row is built, since there is no setter for it. The bean stays
     * null until setBean is called.
     */
    public MultiItemBeanEx(int fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * Returns the constructor value unchanged, so a row's layout is decided only by the type it
     * was created with.
     */
    @Override
    public int getItemType() {
        return fieldType;
    }

    /**
     * Returns null when setBean was never called or was given null, so binding code has to check
     * before casting to a concrete bean.
     */
    public BaseBean getBean() {
        return bean;
    }

    /**
     * Returns this, so a row can be built and filled in one expression, for example new
     * MultiItemBeanEx(CONFIRM).setBean(bean). Passing null clears the data.
     */
    public MultiItemBeanEx setBean(BaseBean bean) {
        this.bean = bean;
        return this;
    }
}
