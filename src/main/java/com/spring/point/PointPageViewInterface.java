package com.spring.point;

import com.spring.point.presenter.PersonalPointWork;
import com.spring.point.presenter.PointResourceInfo;

import java.util.List;

/**
 * What the point presenters hand back to the screens that use them.
 */
public interface PointPageViewInterface {

    /**
     * The user's balance and ad-free hours from the server, or null when the query failed.
     */
    interface IPersonalPointWork {
        void onPointWork(PersonalPointWork personalPointWork);
    }

    /**
     * The answer to one earned-points order: success, its order id and the server code (-1 when
     * no answer came).
     */
    interface MakePointResponse {
        void onResult(boolean isSuccess, String orderId, int errorType);

        void onTokenInvalid();
    }

    /**
     * The answer to spending points on a card.
     */
    interface ExchangePointResponse {
        void onResult(boolean ret);

        void onTokenInvalid();
    }

    /**
     * The cards that can be bought with points, or null when there are none to show.
     */
    interface IPointCardList {
        void onCardList(List<PointResourceInfo> list);
    }
}
