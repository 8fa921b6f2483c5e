package com.obvaria.goboxdriver.mutation.presenter;

import com.obvaria.goboxdriver.model.MutationResponse;

/**
 * Contract the view uses to load mutation pages and report results.
 */
public interface MutationPresenter {
        /**
         * Page is one-based, since MutationFragment starts counting at 1.
         */
        void fetchData(long driverId, int page);

        void showDataMutation(MutationResponse mutationResponse);

        void stopProgressDialog();

        /** Cancels a page request in flight, when the screen goes away. */
        void stop();
}
