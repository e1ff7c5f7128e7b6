/*
 * Contact list panel with a toolbar holding back, sync and add icons, which also clips itself to a
 * rounded rectangle. setDatas keeps a private copy of the ContactsParams, converts each one into a
 * ContactsModel for the embedded ContactsListView, and disables the add icon once 20 contacts are
 * shown. removeItem and upPositionItem look entries up by id in that copy and return it, ready to
 * be passed back to setDatas. draw and dispatchDraw route background and children through one
 * rounded path, using clipPath from Android P on and an offscreen layer masked with DST_IN on
 * older versions.
 */
package com.velrobex.watch.smart.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.contacts.ui.ContactsListView;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.toolbar.ToolBarLayout;
import com.bralelio.net.model.contacts.ContactsParams;

import java.util.ArrayList;
import java.util.List;

public class ListContactsView extends LinearLayout {
    private ToolBarLayout toolBarLayout;
    private View backView;
    private ImageView syncImgView,addImgView;
    private ContactsListView listView;
    /**
     * Upper bound for the add icon: at 20 or more contacts it is disabled and greyed.
     */
    private final int MAX_CONTACTS=20;
    private int color1,color2;
    public ListContactsView(Context context) {
        super(context);
        initView(context);
    }

    public ListContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListContactsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Field initializers declared further down, such as paramsDatas and the corner radii, run
     * before the constructor body calls this method, so they are already set here.
     */
    private void initView(Context context){
        inflate(context,R.layout.list_contact_view,this);
        toolBarLayout=findViewById(R.id.toolbarlayout);
        backView=findViewById(R.id.left_backlayout);
        syncImgView=findViewById(R.id.sync_icon);
        addImgView=findViewById(R.id.add_icon);
        listView=findViewById(R.id.list_contact);
        color1=Color.BLACK;
        color2=Color.parseColor("#AAAAAA");
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectF = new RectF();
        // DST_IN keeps only the already drawn pixels that lie under a path drawn with this paint,
        // which is how versions before P get round corners.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The sync icon starts hidden until setShowSyncIcon shows it.
        syncImgView.setVisibility(GONE);

    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener){
        listView.setOnRefreshListener(onRefreshListener);
    }
    public void  setRefreshing( boolean refreshing){
        listView.setRefreshing(refreshing);
    }

    /**
     * Returns the live backing list, so removeItem and upPositionItem change it in place.
     */
    public List<ContactsParams> getDatas(){
        return paramsDatas;
    }
    /**
     * Removes the first entry whose id equals the model's id; a null model or an unknown id leaves
     * the list unchanged.
     */
    public  List<ContactsParams> removeItem(ContactsModel model){
        if(model==null){
            return getDatas();
        }
        List<ContactsParams> params=getDatas();
        if(params==null){
            return new ArrayList<>();
        }
        int index=getItemPosition(model.getId());
        if(index!=-1){
            params.remove(index);
        }
       return params;
    }
    /**
     * Replaces the entry that has the same id with param, keeping its position; an unknown id
     * changes nothing.
     */
    public  List<ContactsParams> upPositionItem(ContactsParams param){
        if(param==null){
            return getDatas();
        }
        List<ContactsParams> params=getDatas();
        if(params==null){
            return new ArrayList<>();
        }
        int index=getItemPosition(param.getId());
        if(index!=-1){
            params.set(index,param);
        }
        return params;
    }
   /**
    * Linear scan that returns the first index with a matching id, or -1 when none matches.
    */
   private int getItemPosition( long id){
        List<ContactsParams> params=getDatas();
        if(params==null){
            return -1;
        }
        int index=-1;
        for(int i=0;i<params.size();i++){
            if(params.get(i).getId()==id){
                index=i;
                break;
            }
        }
        return index;

    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        listView.setOnItemClickListener(onItemClickListener);
    }
    private List<ContactsParams> paramsDatas=new ArrayList<>();
    public void setDatas(List<ContactsParams>datas){
        // When the backing list itself is passed in, as removeItem's result is, the copy must be
        // skipped: clearing it first would also empty the source.
        if(datas!=paramsDatas){
            paramsDatas.clear();
            paramsDatas.addAll(datas);
        }
        // Each param becomes a ContactsModel with the same fields, including id, userid and
        // createdate, for the list view.
        List<ContactsModel> models=new ArrayList<>();
        for(ContactsParams param:datas){
            ContactsModel model=new ContactsModel();
            model.setPname(param.getPname());
            model.setAms(param.getAms());
            model.setPhones(param.getPhones());
            model.setPicindex(param.getPicindex());
            model.setSp(param.getSp());
            model.setId(param.getId());
            model.setUserid(param.getUserid());
            model.setCreatedate(param.getCreatedate());
            models.add(model);
        }
        listView.setDatas(models);
        // E.g. 19 contacts keep the add icon enabled; 20 disable it.
        setAddEnabled(models.size()<MAX_CONTACTS);
    }
    public void setShowSyncIcon(boolean isShow){
        syncImgView.setVisibility(isShow?VISIBLE:GONE);
    }
    public void setAddEnabled(boolean enable){
        addImgView.setEnabled(enable);
        // Tints the icon with color1 when enabled and with the lighter color2 otherwise.
        addImgView.setColorFilter(enable?color1:color2);
    }
    public void setOnBackListener(OnClickListener onBackListener){
        backView.setOnClickListener(onBackListener);
    }
    public void setOnSyncListener(OnClickListener onSyncListener){
        syncImgView.setOnClickListener(onSyncListener);
    }
    public void setOnAddListener(OnClickListener onAddListener){
        addImgView.setOnClickListener(onAddListener);
    }

    float topLeftRadius = 0f;
    float topRightRadius = 0f;
    float bottomLeftRadius = 0f;
    float bottomRightRadius = 0f;
    private Paint mPaint;
    private Path mPath;
    private RectF mRectF;
    /**
     * Sets only the two top corners; the bottom corners stay at their initial 0, and the view
     * redraws with the new path.
     */
    public void setTopRadius(float radious){
        topLeftRadius = radious;
        topRightRadius = radious;
        postInvalidate();
    }
    private boolean isClipBackground = true;// 是否裁剪背景
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clip rectangle follows the view size; genPath reads it on every draw.
        mRectF.set(0, 0, w, h);
    }
    @Override
    public void draw(Canvas canvas) {
        // draw covers the view's own background; dispatchDraw below covers the children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            draw28(canvas);
        } else {
            draw27(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dispatchDraw28(canvas);
        } else {
            dispatchDraw27(canvas);
        }
    }

    private void draw27(Canvas canvas) {
        // With background clipping off, only the children are rounded, through dispatchDraw.
        if (isClipBackground) {
            // The layer isolates this view's pixels so the DST_IN mask trims only them; restore
            // composites the masked layer back onto the canvas.
            canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.drawPath(genPath(), mPaint);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void draw28(Canvas canvas) {
        if (isClipBackground) {
            canvas.save();
            canvas.clipPath(genPath());
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    private void dispatchDraw27(Canvas canvas) {
        canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawPath(genPath(), mPaint);
        canvas.restore();
    }

    private void dispatchDraw28(Canvas canvas) {
        canvas.save();
        canvas.clipPath(genPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Rebuilds the reused path on each call; radii holds an x,y pair per corner clockwise from
     * top-left, e.g. setTopRadius(16) gives {16,16,16,16,0,0,0,0}.
     */
    private Path genPath() {
        mPath.reset();

        float[] radii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
        mPath.addRoundRect(mRectF, radii, Path.Direction.CW);
        return mPath;
    }
}
