/*
 * Shows filter titles in a RecyclerView where positions 0, 1 and 4 get range, checkbox and radio
 * layouts and every other position a plain one. Each holder handles its dropdown button: opening
 * measures the row's filter wrapper, reveals the panel, turns the button, grows the panel to that
 * height, crossfades the wrapper background and shifts the title right. Closing shrinks the panel,
 * turns the button back, fades the wrapper to white and returns the title. getItemViewType and
 * onCreateViewHolder must agree on the type numbers, and the measured height is kept in one
 * adapter-wide field.
 */
package br.com.fenvomex.pelverex.adapter.filters_adapter;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.products_views.ProductsViewsActivity;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.ViewHolder> {

    private final Context context;
    private final List<String> listFilters;
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private RecyclerView recyclerView;
    /**
     * Highest position animated so far; starting at -1 lets the first row animate.
     */
    private int lastPosition = -1;
    /**
     * Height of the most recently opened panel, written on each open and shared by all rows.
     */
    private int heightContainerFilters;
    private List<View> listCardOpen;
    ProductsViewsActivity dpActivity;

    public FiltersAdapter(final Context context,
                          final List<String> listFilters,
                          final ProductsViewsActivity _dpActivity,
                          final RecyclerView recyclerView) {
        this.context = context;
        this.listFilters = listFilters;
        this.fm = _dpActivity.getSupportFragmentManager();
        this.recyclerView = recyclerView;
        this.listCardOpen = new ArrayList<>();
        this.dpActivity = _dpActivity;
    }

    @Override
    public int getItemCount() {
        return listFilters.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtTitle.setText(listFilters.get(position));
        this.setAnimation(holder.itemView, position);

    }

    /**
     * Slides a row up from the bottom only the first time its position is reached, at 100 ms per
     * step, so position 4 takes 500 ms.
     */
    private void setAnimation(final View viewToAnimate, final int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.slide_in_bottom);
            animation.setDuration((position + 1) * 100);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * from and to are color resource ids, resolved to ARGB ints; ArgbEvaluator blends them on each
     * frame and the blend is set as a plain background color, replacing any drawable background.
     */
    private void animateBackgroundColor(final View cardFilter, final int from, final int to, final int time) {

        int colorFrom = context.getResources().getColor(from);
        int colorTo = context.getResources().getColor(to);

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(time);// milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                cardFilter.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }

    /**
     * Puts a two-layer TransitionDrawable on the view and crossfades from the gray bottom border
     * to the gray shadow over time milliseconds; a new drawable is built on each call, so every
     * open starts from the first layer.
     */
    private void animateBackgroundDrawable(final View cardFilter, final int time) {

        final Resources resources = context.getResources();
        final Drawable[] layers = new Drawable[2];
        layers[0] = resources.getDrawable(R.drawable.border_bottom_gray);
        layers[1] = resources.getDrawable(R.drawable.border_shadow_gray);
        final TransitionDrawable transitionDrawable =
                new TransitionDrawable(layers);
        cardFilter.setBackground(transitionDrawable);
        transitionDrawable.startTransition(time);
    }

    /**
     * Animates the panel's layout height once the view's property animator ends, which, with no
     * properties set, comes right after start. A positive height grows the panel from 0 to that
     * height; zero or less shrinks it from 400 to 0, whatever its measured height was.
     */
    private void dropDown(final View cardDropDown, final int height) {

        cardDropDown.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                ValueAnimator va = null;
                if (height > 0) {
                    va = ValueAnimator.ofInt(0, height);
                } else {
                    va = ValueAnimator.ofInt(400, 0);
                }


                // Update Height
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                        int value = (Integer) valueAnimator.getAnimatedValue();
                        // Writing the height into the layout params and setting them back requests
                        // a new layout on each frame, so the rows below move with the panel.
                        ViewGroup.LayoutParams layoutParams = cardDropDown.getLayoutParams();
                        layoutParams.height = value;
                        cardDropDown.setLayoutParams(layoutParams);
                    }
                });

                va.setDuration(100);
                va.start();
            }

            @Override
            public void onAnimationCancel(final Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }
        }).start();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // The type numbers match getItemViewType: 0, 1 and 4 pick their own layouts, and any other
        // value, in practice -1, falls through to item_filters.
        if (viewType == 0) {

            final View viewRoot = LayoutInflater.from(context).inflate(R.layout.item_filters_range, parent, false);
            return new ViewHolder(viewRoot);

        } else if (viewType == 1) {

            final View viewRoot = LayoutInflater.from(context).inflate(R.layout.item_filters_checkbox, parent, false);
            return new ViewHolder(viewRoot);

        } else if (viewType == 4) {

            final View viewRoot = LayoutInflater.from(context).inflate(R.layout.item_filters_radio, parent, false);
            return new ViewHolder(viewRoot);
        }

        final View viewRoot = LayoutInflater.from(context).inflate(R.layout.item_filters, parent, false);
        return new ViewHolder(viewRoot);
    }

    @Override
    public int getItemViewType(int position) {
        // Types follow fixed positions rather than the filter strings, so reordering listFilters
        // changes which title gets which layout.
        if (position == 0)
            return 0;
        else if (position == 1)
            return 1;
        else if (position == 4)
            return 4;
        else
            return -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout cardFilter;
        private RelativeLayout cardWrapper;
        private View imageStatus;
        final TextView txtTitle;
        private ImageButton btDropDown;
        private LinearLayout cardDropDown;

        ViewHolder(final View viewRoot) {
            super(viewRoot);

            this.cardFilter = viewRoot.findViewById(R.id.card_filter);
            this.cardWrapper = viewRoot.findViewById(R.id.card_wrapper);
            this.txtTitle = viewRoot.findViewById(R.id.card_title);
            this.imageStatus = viewRoot.findViewById(R.id.card_status_filter);
            this.btDropDown = viewRoot.findViewById(R.id.card_button_dropdown);
            this.cardDropDown = viewRoot.findViewById(R.id.card_dropdown);

            // The holder itself is the click listener, so onClick tells views apart by id.
            btDropDown.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.card_button_dropdown:
                    // INVISIBLE marks a closed panel; any other visibility is treated as open, and
                    // the click closes it.
                    if (cardDropDown.getVisibility() == View.INVISIBLE) {

                        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                        // Measured with unspecified specs, the wrapper reports the full height its
                        // content wants, which becomes the panel's target height.
                        final View view = itemView.findViewById(R.id.layout_filter_wrapper);
                        view.measure(widthSpec, heightSpec);
                        final int height = view.getMeasuredHeight();
                        heightContainerFilters = height;

                        cardDropDown.setVisibility(View.VISIBLE);

                        btDropDown.animate()
                                .rotation(-180)
                                .start();

                        dropDown(cardDropDown, heightContainerFilters);

                        animateBackgroundDrawable(this.cardWrapper, 400);
                        cardWrapper.setPadding(0, 0, 0, 0);
                        // Shifts the title 40 pixels right while the panel is open; closing moves
                        // it back to 0.
                        txtTitle.animate()
                                .translationX(40.0F)
                                .start();
                    } else {
                        // Passing 0 selects dropDown's shrink from 400 to 0; visibility turns
                        // INVISIBLE at once, so the next click takes the open branch.
                        dropDown(cardDropDown, 0);
                        cardDropDown.setVisibility(View.INVISIBLE);

                        btDropDown.animate()
                                .rotation(0)
                                .start();

                        // The background becomes a plain color fading from bright_gray3 to white
                        // over 300 ms, replacing the transition drawable set on opening.
                        animateBackgroundColor(this.cardWrapper, R.color.bright_gray3, android.R.color.white, 300);
                        cardWrapper.setPadding(0, 0, 0, 0);
                        txtTitle.animate()
                                .translationX(0)
                                .start();
                    }
                    break;
            }
        }
    }
}
