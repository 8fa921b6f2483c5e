/*
 * Operations the presenter calls on the screen: progress dialog, card visibility, and delivering a
 * batch of mutations.
 */
package com.obvaria.goboxdriver.mutation.view;

import com.obvaria.goboxdriver.model.Mutation;

public interface MutationView {
    void showProgressDialog();
    void stopProgressDialog();
    void setVisibleCardView();
    void setAdapter(Mutation[] mutations);
}
