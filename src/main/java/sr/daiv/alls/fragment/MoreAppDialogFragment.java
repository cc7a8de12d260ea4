/*
 * A blurred dialog that lists other apps in a grid. newInstance packs the blur settings into the
 * arguments bundle. onAttach unpacks them into fields, which the BlurDialogFragment hooks then
 * return. onCreateDialog pairs AppConfig.appNames with appIcons by index into grid rows. Taps on
 * the grid go to MoreAppItemClickListener.
 */
package sr.daiv.alls.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import sr.daiv.alls.AppConfig;
import sr.daiv.alls.ja.R;

public class MoreAppDialogFragment extends BlurDialogFragment {

    private int blurRadius;
    private float downScaleFactor;
    private boolean dimmingEffect;
    private boolean debugEffect;

    /**
     * Use this instead of the constructor. onAttach dereferences the arguments bundle, so a
     * fragment that never had setArguments called gets null there and fails on attach.
     */
    public static MoreAppDialogFragment newInstance(int blurRadius, float downScaleFactor, boolean dimmingEffect, boolean debugEffect) {

        MoreAppDialogFragment dialogFragment = new MoreAppDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_blur_radius", blurRadius);
        bundle.putFloat("bundle_key_down_scale_factor", downScaleFactor);
        bundle.putBoolean("bundle_key_dimming_effect", dimmingEffect);
        bundle.putBoolean("bundle_key_debug_effect", debugEffect);
        // Arguments are kept by the framework when the fragment is recreated, so the settings
        // survive that recreation.
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected boolean isDebugEnable() {
        return debugEffect;
    }

    @Override
    protected float getDownScaleFactor() {
        return downScaleFactor;
    }



    @Override
    protected int getBlurRadius() {
        return blurRadius;
    }

    @Override
    protected boolean isDimmingEnable() {
        return dimmingEffect;
    }

    @Override
    protected boolean isActionBarBlurred() {
        // The action bar is blurred no matter what arguments were given.
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        // These keys must match the ones written in newInstance; a missing key reads as 0 or
        // false.
        blurRadius = bundle.getInt("bundle_key_blur_radius");
        downScaleFactor = bundle.getFloat("bundle_key_down_scale_factor");
        dimmingEffect = bundle.getBoolean("bundle_key_dimming_effect");
        debugEffect = bundle.getBoolean("bundle_key_debug_effect");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());

        // The view is inflated with no parent, because the AlertDialog takes ownership of it
        // through setView.
        View moreAppLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment, null);

        GridView menuGrid = (GridView) moreAppLayout.findViewById(R.id.moreapp_grid);
        String[] appNames = AppConfig.appNames;
        int[] appIcons = AppConfig.appIcons;
        // 生成动态数组，并且转载数据
        ArrayList<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();
        // The loop is bounded by appNames, so appIcons needs at least as many entries.
        for(int i=0;i<appNames.length;i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", appIcons[i]);//添加图像资源的ID
            map.put("ItemText", appNames[i]);
            data_list.add(map);
        }

        // 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
        SimpleAdapter sim_adapter = new SimpleAdapter(
                getActivity(),
                data_list,// 数据来源
                R.layout.layout_popwindow_grid_item,//动态数组与ImageItem对应的子布局
                new String[] { "ItemImage", "ItemText" },
                new int[] { R.id.ItemImage, R.id.ItemText });

        menuGrid.setAdapter(sim_adapter);
        // The listener receives this fragment, presumably so it can act on the dialog.
        menuGrid.setOnItemClickListener(new MoreAppItemClickListener(this));

        alertdialog.setView(moreAppLayout);
        return alertdialog.create();
    }

}
