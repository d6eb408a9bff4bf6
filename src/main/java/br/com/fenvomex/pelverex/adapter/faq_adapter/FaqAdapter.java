/*
 * Shows FAQ entries as cards in a RecyclerView, each with a title, an answer text and a dropdown
 * button. Binding resets a card to its collapsed look and slides it in the first time its position
 * appears. The button's listener picks collapse or expand from the answer's alpha, then fades the
 * answer, turns the button, resizes the card through dropDown and animates the title's line limit.
 * lastPosition is the only state kept across bindings, and it only grows.
 */
package br.com.fenvomex.pelverex.adapter.faq_adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.model.UsuarioFaqModel;
import br.com.fenvomex.pelverex.util.DropDownAnimation;

import com.facebook.FacebookSdk;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private final Context context;
    private final List<UsuarioFaqModel> listFaq;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public FaqAdapter(final Context context, final List<UsuarioFaqModel> listFaq) {
        this.context = context;
        this.listFaq = listFaq;
    }

    @Override
    public int getItemCount() {
        return listFaq.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        UsuarioFaqModel itemFaq = listFaq.get(position);
        holder.txtTitle.setText(itemFaq.getTitulo());
        holder.txtQuestion.setText(itemFaq.getPergunta());
        // A recycled card starts collapsed, as the layout draws it, whatever it showed before.
        holder.txtQuestion.setAlpha(0);
        holder.btDropDown.setRotation(0);
        holder.txtTitle.setMaxLines(3);
        // The card's height comes straight from the title's layout-params height, so a collapsed
        // card is only as tall as the title row.
        holder.cardFaq.getLayoutParams().height = holder.txtTitle.getLayoutParams().height;

        this.setAnimation(holder.itemView, position);

        holder.btDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unspecified specs let the answer report its natural size, unconstrained by the
                // card around it.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                holder.txtQuestion.measure(widthSpec, heightSpec);

                int height = holder.txtQuestion.getMeasuredHeight();
                int answerHeight = holder.txtQuestion.getHeight();
                int titleHeight = holder.txtTitle.getHeight();
                // The expanded height is the title plus the answer as currently laid out; a
                // 120-pixel title and a 200-pixel answer give 320, so expanding animates 120 to
                // 320 and collapsing animates 320 to 120.
                int destiny = answerHeight + titleHeight;

                ObjectAnimator animation = null;
                // Alpha 0 marks a collapsed card, since bind sets it and collapsing fades back to
                // it, so the branch follows the answer's visibility rather than a separate flag.
                if (holder.txtQuestion.getAlpha() == 0) {

                    holder.txtQuestion.animate()
                            .alpha(1)
                            .setDuration(300)
                            .start();

                    holder.btDropDown.animate()
                            .rotation(180)
                            .start();

                    dropDown(holder.cardFaq, titleHeight, destiny);

                    // ObjectAnimator drives the title's setMaxLines, stepping the limit up to 5 so
                    // a longer title shows more while expanded.
                    animation = ObjectAnimator.ofInt(holder.txtTitle, "maxLines", 5);
                } else {
                    holder.txtQuestion.animate()
                            .alpha(0)
                            .setDuration(300)
                            .start();

                    holder.btDropDown.animate()
                            .rotation(0)
                            .start();


                    dropDown(holder.cardFaq, destiny, titleHeight);

                    // Back to 3 lines, the same limit onBindViewHolder gives a collapsed card.
                    animation = ObjectAnimator.ofInt(holder.txtTitle, "maxLines", 3);
                }

                animation.setDuration(300);
                animation.start();
            }
        });
    }

    /**
     * Slides a row in from the left only when its position is past any animated before, so
     * scrolling back up replays nothing; the duration grows with position, so position 0 takes 300
     * ms and position 3 takes 1200 ms.
     */
    private void setAnimation(final View viewToAnimate, final int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), android.R.anim.slide_in_left);
            animation.setDuration((position + 1) * 300);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }


    }

    /**
     * Resizes the card between the two heights through a DropDownAnimation over 300 ms, speeding
     * up toward the end.
     */
    public void dropDown(CardView cardFaq, int from, int to) {
        Animation anim = new DropDownAnimation(cardFaq, from, to);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        cardFaq.setAnimation(anim);
        cardFaq.startAnimation(anim);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.item_faq, parent, false);
        return new ViewHolder(viewRoot);
    }

    /**
     * Holds the card, title, answer and dropdown button of one inflated item_faq row, looked up
     * once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardFaq;
        final TextView txtTitle;
        final TextView txtQuestion;
        private final ImageButton btDropDown;
        RelativeLayout cardExpande;

        ViewHolder(final View viewRoot) {
            super(viewRoot);

            this.cardFaq = viewRoot.findViewById(R.id.card_faq);
            this.txtTitle = viewRoot.findViewById(R.id.card_title);
            this.txtQuestion = viewRoot.findViewById(R.id.text_question);
            this.btDropDown = viewRoot.findViewById(R.id.card_button_dropdown);
            this.cardExpande = viewRoot.findViewById(R.id.card_expande);
        }
    }
}
