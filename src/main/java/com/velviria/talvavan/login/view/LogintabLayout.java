package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;

/**
 * 登录tab切换
 */
public class LogintabLayout extends LinearLayout implements View.OnClickListener {
    /**
     * false means the account tab is selected, true the quick login tab.
     */
    public boolean directLogin=false;
    public FrameLayout accountLoginLayout;
    public FrameLayout quickLoginLayout;
    public TextView accountLoginText;
    public View accountLoginLine;
    public TextView quickLoginText;
    public View quickLoginLine;

    public ILoginWayChange listener;

    public LogintabLayout(Context context){
        this(context,null);
    }

    public LogintabLayout(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }
    public LogintabLayout(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        inflate(getContext(), R.layout.talvavan_login_tab,this);
        // Fixes the bar at full width and 40dp height.
        int height= PlatformScheduler.dpToPx(getContext(),40);
        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(lp);
        setOrientation(HORIZONTAL);
        accountLoginLayout=findViewById(R.id.talvavan_login_account_login_layout);
        accountLoginText=findViewById(R.id.talvavan_login_account_login_tv);
        accountLoginLine=findViewById(R.id.talvavan_login_account_login_line);

        quickLoginLayout=findViewById(R.id.talvavan_login_quick_login_layout);
        quickLoginText=findViewById(R.id.talvavan_login_quick_login_tv);
        quickLoginLine=findViewById(R.id.talvavan_login_quick_login_line);

        accountLoginLayout.setOnClickListener(this);
        quickLoginLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Clicking the tab that is already selected returns early, so the listener fires only on a
        // real change.
        if(view==accountLoginLayout){
           if(!directLogin){
               return;
           }
            setDirectLogin(false);
            if(listener!=null){
                listener.loginDirect(false);
            }
        }else if(view==quickLoginLayout){
            if(directLogin){
                return;
            }
            setDirectLogin(true);
            if(listener!=null){
                listener.loginDirect(true);
            }
        }
    }

    /**
     * True selects quick login: its text takes the accent color and its line shows, while the
     * account tab dims and hides its line. Only onClick notifies the listener, not this method.
     */
    public void setDirectLogin(boolean flag){
        directLogin=flag;
        if(flag){
            accountLoginText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_content_text));
            accountLoginLine.setVisibility(GONE);
            quickLoginText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_accent));
            quickLoginLine.setVisibility(VISIBLE);
        }else{
            accountLoginText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_accent));
            accountLoginLine.setVisibility(VISIBLE);
            quickLoginText.setTextColor(getContext().getResources().getColor(R.color.talvavan_login_content_text));
            quickLoginLine.setVisibility(GONE);
        }

    }

    public void  setWayChange(ILoginWayChange change){
        this.listener=change;
    }

    public void hide(){
        setVisibility(GONE);
    }

    /**
     * Receives true on switching to quick login and false on switching to account login.
     */
    public interface ILoginWayChange{
        public void loginDirect(boolean flag);
    }

}
