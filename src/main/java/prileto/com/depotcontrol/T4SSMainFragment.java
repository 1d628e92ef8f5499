/*
 * Base fragment for the app's screens: onCreateView inflates the subclass's layout, then lets the
 * subclass bind its views and attach listeners, and the progress-dialog helpers forward to the
 * hosting activity. Subclasses also supply a tag, a toolbar title and key and back handling.
 */
package prileto.com.depotcontrol;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import prileto.com.depotcontrol.global.T4SSGlobalValues;
import prileto.com.depotcontrol.util.MyUtil;
import prileto.com.depotcontrol.util.SharedPreferenceUtil;

public abstract class T4SSMainFragment extends Fragment implements Serializable  {
	protected static final String TAG = T4SSGlobalValues.TRACE_ID;
	protected static final String _BLANK = "";
	protected static final int _NOTHING = 0;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(this.getFragmentLayout(), container, false);
		// setViews runs before setViewsEvents so listeners are attached to views already looked
		// up.
		this.setViews(view);
		this.setViewsEvents();
		return view;
	}
	
	protected abstract Integer getFragmentLayout();
	protected abstract void setViews(View view);
	protected abstract void setViewsEvents();
	protected abstract boolean onKeyDown(int keyCode, KeyEvent event);

	
	public abstract String getMyTag();
	
	public abstract Integer getToolbarTitle();
	
	public abstract void clearAllViewComponents();
	
	public abstract Boolean onBackPressed();
	
	/**
	 * The host activity must be a T4SSMainActivity, otherwise the cast throws ClassCastException.
	 */
	public void showProgressDialog(String message){
		((T4SSMainActivity) getActivity()).showProgressDialog(message);
	}
	
	public void hideProgressDialog(){
		try{
			((T4SSMainActivity) getActivity()).dismissProgressDialog();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void changeProgressDialogMessage(String message){
		((T4SSMainActivity) getActivity()).changeProgressDialogMessage(message);
	}
	
	public SharedPreferenceUtil getSharedPreferences(){
		return SharedPreferenceUtil.getInstance(this.getActivity());
	}
	
	@Override
	public void onResume(){
		super.onResume();
		try{
			// Hides the soft keyboard on each resume; an exception from it does not stop the
			// resume.
			MyUtil.hideKeyboard(this.getActivity());
		}catch(Exception e){}
	}

}
