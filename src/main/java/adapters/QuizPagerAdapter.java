/*
 * Feeds a ViewPager with fragments, one per real expression; getCount and getItem share the same
 * offset of two, and getItemPosition makes every data change rebuild the pages. Each
 * PictureFragment resolves its image name to a mipmap resource when its view is created. It sends
 * taps to the callback it was handed by the adapter.
 */
package adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import entity.Expression;

import handlers.PagerCallback;

import java.util.List;

/**
 * The picture pager: page p shows the picture of expression p + 2 (after the two leading rows),
 * the mipmap named by its image name. A tap on a picture goes to callback.
 */
public final class QuizPagerAdapter extends FragmentStatePagerAdapter {
    public List expressions;
    /**
     * Must be set before pages are built, since getItem copies it into each new page.
     */
    public PagerCallback callback;

    public QuizPagerAdapter(FragmentManager fragmentManager, List expressions) {
        // Only the visible page reaches RESUMED; the neighbours that the pager keeps stay at
        // STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.expressions = expressions;
    }

    @Override
    public int getCount() {
        // The two leading rows carry no picture: 5 expressions give 3 pages, and fewer than 2 give
        // 0 instead of a negative count.
        return Math.max(0, expressions.size() - 2);
    }

    @Override
    public Fragment getItem(int position) {
        PictureFragment page = new PictureFragment();
        Bundle arguments = new Bundle();
        // The name goes into the arguments so that a page recreated by the fragment manager can
        // still read it.
        arguments.putString("image_name", ((Expression) expressions.get(position + 2)).getImageName());
        page.setArguments(arguments);
        page.callback = callback;
        return page;
    }

    /** Pages are rebuilt when the expressions change. */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale, so notifyDataSetChanged drops and recreates
        // them all.
        return POSITION_NONE;
    }

    /** One page: the expression's picture. */
    public static class PictureFragment extends Fragment {
        public PagerCallback callback;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView picture = new ImageView(getActivity());
            // The name is lowercased to match resource naming and then looked up among the mipmaps
            // of this package.
            String imageName = getArguments().getString("image_name");
            // A null name leaves the picture empty, though it still takes taps.
            if (imageName != null) {
                picture.setImageResource(getResources().getIdentifier(
                        imageName.toLowerCase().replaceAll(".svg", ""), "mipmap", getActivity().getPackageName()));
            }
            picture.setOnClickListener(callback);
            return picture;
        }
    }
}
