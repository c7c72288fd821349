/*
 * Builds the home question-set block as one shared instance from init, dropped by destory. bindUI
 * loads items from p.home_block.question_set through Block.products, so the same show filters
 * apply as for courses. Its header always comes from the fixed id "blocks_question_set".
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.units.question_set.adapter.QuestionSetItemAdapter;

/**
 * Singleton block: the question sets of p.home_block.question_set; a tap opens the question set.
 */
public class QuestionSet extends Block {
    private static QuestionSet instance;

    public QuestionSet(Context context) {
        super(context);
    }

    public static synchronized QuestionSet init(Context context) {
        if (instance == null) instance = new QuestionSet(context);
        return instance;
    }

    public static synchronized QuestionSet getInstance() {
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(parent));
    }

    public boolean bindUI(ViewHolder vh) {
        QuestionSetItemAdapter adapter = new QuestionSetItemAdapter(context);
        adapter.setOnItemClickListener(position -> Pdu.cmd.run(context, "openUnit://question_set?no=" + adapter.getItem(position).no));
        return bind(vh, "blocks_question_set", adapter, products("question_set"), 1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
