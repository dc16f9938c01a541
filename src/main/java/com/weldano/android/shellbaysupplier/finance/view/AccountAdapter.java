/*
 * Shows the user's bank cards (number and owner) in a swipe list and deletes a card when its row's
 * delete area is clicked. The adapter is also the controller's callback. A click opens the
 * progress dialog, stores the row position and swipe item in fields, and asks the controller to
 * delete the card by id. The later onStatus reply reads those fields to drop that row, so each
 * reply is applied to the row of the most recent click. Every callback closes the progress dialog
 * that the click opened.
 */
package com.weldano.android.shellbaysupplier.finance.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.AccountManageContoller;
import com.weldano.android.shellbaysupplier.finance.model.AccountInfo;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.adapter.BaseSwipeAdapter;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.listener.SwipeListener;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZSwipeItem;

import java.util.List;

public class AccountAdapter extends BaseSwipeAdapter implements AccountManageContoller.AccountManageCallback
{

    /**
     * 数据集合
     */
    private List<AccountInfo> list;

    /**
     * 执行类
     */
    private LayoutInflater inflater;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Supplied by the caller and enabled again after each successful delete; this adapter never
     * disables it.
     */
    private TextView textView;

    private AccountManageContoller mAccountManageContoller;

    /**
     * Position of the row whose delete was clicked last; onStatus removes this index, so the list
     * must not be reordered between the click and the reply.
     */
    private int index;

    /**
     * One field shared by all rows: it holds the swipe item of the row whose delete was clicked last.
     */
    private ZSwipeItem zSwipeItem;

    /**
     * The list is kept by reference, so the removal in onStatus also changes the caller's list.
     * The controller is built with this adapter as its callback, so delete results come back to
     * onStatus and onError here.
     */
    public AccountAdapter(Context mContext, List<AccountInfo> list, TextView textView)
    {
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.textView = textView;
        this.mAccountManageContoller = new AccountManageContoller(this);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position)
    {
        return R.id.zSwipeItem;
    }

    @Override
    public View generateView(int position, ViewGroup parent)
    {
        return inflater.inflate(R.layout.item_account_manage, null);
    }

    @Override
    public void fillValues(final int position, View convertView)
    {
        // Each bind looks up its own row's item; the delete click records it for onStatus.
        final ZSwipeItem zSwipeItem = (ZSwipeItem)convertView.findViewById(R.id.zSwipeItem);
        TextView txt_account = (TextView)convertView.findViewById(R.id.txt_account);
        TextView txt_name = (TextView)convertView.findViewById(R.id.txt_name);
        LinearLayout delete = (LinearLayout)convertView.findViewById(R.id.delete);

        txt_account.setText(list.get(position).getCardNum());
        txt_name.setText(list.get(position).getCardOwner());

        // Every callback is empty, so this listener reacts to no swipe event.
        zSwipeItem.addSwipeListener(new SwipeListener()
        {
            @Override
            public void onUpdate(ZSwipeItem layout, int leftOffset, int topOffset)
            {
            }

            @Override
            public void onStartOpen(ZSwipeItem layout)
            {
            }

            @Override
            public void onStartClose(ZSwipeItem layout)
            {
            }

            @Override
            public void onOpen(ZSwipeItem layout)
            {

            }

            @Override
            public void onHandRelease(ZSwipeItem layout, float xvel, float yvel)
            {
            }

            @Override
            public void onClose(ZSwipeItem layout)
            {

            }
        });

        delete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ((BaseActivity)mContext).showProgressDia();
                // position was captured when the row was bound, so the stored index is the row's
                // place in the list at bind time.
                index = position;
                AccountAdapter.this.zSwipeItem = zSwipeItem;
                mAccountManageContoller.deleteAccount(list.get(position).getId());
            }
        });

    }

    /**
     * Any account list delivered here is ignored; only the dialog is closed.
     */
    @Override
    public void onReceiveAccounts(String status, String statusMsg, List<AccountInfo> accountInfos)
    {
        ((BaseActivity)mContext).dismissProgressDia();
    }

    @Override
    public void onStatus(String status, String statusMsg)
    {
        ((BaseActivity)mContext).dismissProgressDia();
        // Status "1" means the delete succeeded: the stored row is removed, its swipe item is
        // closed, and the list is redrawn. Any other status keeps the row and shows the server's
        // message.
        if ("1".equals(status))
        {
            list.remove(index);
            textView.setEnabled(true);
            zSwipeItem.close(false);
            notifyDataSetChanged();
        }
        else
        {
            ((BaseActivity)mContext).showShortToast(statusMsg, true);
        }
    }

    /**
     * A failed request only closes the dialog; the row stays and no message is shown.
     */
    @Override
    public void onError(String msg)
    {
        ((BaseActivity)mContext).dismissProgressDia();
    }
}
