package app.recover.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ImageUtils;

import app.recover.core.AppResources;

import java.util.List;

/**
 * Shows each layout resource as a static picture. instantiateItem inflates the layout, fills in
 * the app name in two optional text views, renders the result to a bitmap and places it in a new
 * ImageView. destroyItem recycles that bitmap and removes the page. Returning POSITION_NONE makes
 * the pager rebuild every page when the data set changes.
 */
public class AppIntroPagerAdapter extends PagerAdapter {

    public Context context;
    public List<Integer> layoutIds;

    public AppIntroPagerAdapter(Context context, List<Integer> layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;
    }

    @Override
    public int getCount() {
        return layoutIds.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is treated as gone on notifyDataSetChanged and is rebuilt, so edits
        // to layoutIds show up.
        return POSITION_NONE;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Each page owns the bitmap created for it in instantiateItem, so the bitmap is recycled
        // here. Any failure, such as a drawable that is not a BitmapDrawable, is caught so the
        // view is still removed.
        try {
            ImageView view = (ImageView) object;
            BitmapDrawable bitmapDrawable = (BitmapDrawable) view.getDrawable();
            bitmapDrawable.getBitmap().recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        // Inflated without a parent and never attached. It serves only as the source for the
        // bitmap.
        View inflate = LayoutInflater.from(context).inflate(layoutIds.get(position), null, false);
        TextView tv_app_name_provider = inflate.findViewById(AppResources.IdRes.tv_app_name_provider);
        // Null checks let layouts without these text views be used as pages.
        if (tv_app_name_provider != null) {
            tv_app_name_provider.setText("由" + context.getResources().getString(AppResources.StringRes.app_name) + "提供");
        }
        TextView tv_use_app = inflate.findViewById(AppResources.IdRes.tv_use_app);
        if (tv_use_app != null) {
            tv_use_app.setText("使用" + context.getResources().getString(AppResources.StringRes.app_name));
        }
        Bitmap bitmap = ImageUtils.view2Bitmap(inflate);
        view.setImageBitmap(bitmap);
        container.addView(view);
        return view;
    }


}
