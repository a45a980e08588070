/*
 * Places an order from a chat. initView wires the close and create buttons, attaches the presenter
 * and requests the services of the bid argument. getServiceListSucceed fills the list and
 * preselects the serviceId argument, and a tap changes the selection. createOrder passes the
 * selected service, the count and the remark to the presenter, and on success the dialog shows a
 * toast and closes.
 */
package com.privetix.im.view.dialog;

import android.support.v4.app.BaseCloudDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.view.adapter.CreateOrderAdapter;
import com.privetix.im.view.contract.ICreateOrderView;
import com.privetix.im.view.presenter.CreateOrderPresenter;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;
import com.privetix.skeleton.module.order.entity.ServicePayEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates an order from the chat (arguments bid, userImg, serviceId): the tutor's services of
 * bid, one of them picked (serviceId first), a number and a remark.
 */
public class CreateOrderDialog extends BaseCloudDialog implements ICreateOrderView {
    private final CreateOrderPresenter presenter = new CreateOrderPresenter();
    private CreateOrderAdapter adapter;
    private EditText numberView;
    private EditText remarkView;

    @Override
    public int layout() {
        return R.layout.im_dialog_create_order;
    }

    @Override
    public void initView() {
        View root = getView();
        numberView = root.findViewById(R.id.et_number);
        remarkView = root.findViewById(R.id.et_remark);
        RecyclerView recyclerView = root.findViewById(R.id.rv_services);
        // Starts with an empty list; getServiceListSucceed fills the adapter's data in place once
        // the services arrive.
        adapter = new CreateOrderAdapter(getContext(), new ArrayList<ServiceEntity>());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ServiceEntity>() {
            @Override
            public void onItemClick(ViewHolder holder, int position, ServiceEntity service) {
                // The selection is kept in the adapter, and createOrder reads it back from there.
                adapter.updateSelectedPosition(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.tv_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
        // Attached before the request so the result has a view to report to; the arguments bundle
        // must be present here and again when the list arrives.
        presenter.attach(getLifecycleListener(), this);
        presenter.getServiceList(getArguments().getString("bid"));
    }

    private void createOrder() {
        ServiceEntity service = adapter.getSelectedService();
        // Nothing is sent until a service is selected; the user gets a hint instead.
        if (service == null) {
            toast("请选择服务");
            return;
        }
        // Trimmed so a blank field counts as empty: blank gives 1 and "3" gives 3. The remark is
        // sent untrimmed.
        String number = numberView.getText().toString().trim();
        presenter.createOrder(service, TextUtils.isEmpty(number) ? 1 : Integer.parseInt(number),
                remarkView.getText().toString());
    }

    @Override
    public void toast(String msg) {
        // Null or empty messages are dropped, so a failure without a message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            SkeletonLocator.getLiveModule().getToaster().showToast(msg);
        }
    }

    @Override
    public void createOrderSucceed(ServicePayEntity entity) {
        // The returned entity is not read; success only shows a message and closes the dialog.
        toast("订单已创建");
        dismiss();
    }

    /**
     * The service named by the serviceId argument starts selected.
     */
    @Override
    public void getServiceListSucceed(List<ServiceEntity> services) {
        // The rows are replaced rather than appended, so a repeated load does not duplicate them.
        adapter.getData().clear();
        adapter.getData().addAll(services);
        String serviceId = getArguments().getString("serviceId");
        // There is no break: if several services share the serviceId, the last one stays selected,
        // and a null serviceId selects none.
        for (int i = 0; i < services.size(); i++) {
            if (serviceId != null && serviceId.equals(services.get(i).getServiceId())) {
                adapter.updateSelectedPosition(i);
            }
        }
        // One refresh covers both the new rows and the selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getServiceFail(int errorCode, String msg) {
        toast(msg);
    }
}
