/*
 * Checks the three ways Order buys something: albums and flowers paid from the user's gold, and a
 * VIP ware paid through the IAppPay billing SDK. Each test makes a user and the things to buy
 * through the Cloud helpers. It then reads the answer's ok flag, its code, or the gold left after
 * a status check. The VIP test also queries the saved Order objects directly, to show that one is
 * written even when the payment is cancelled.
 */
package com.garderex.peach.model;

import static com.garderex.peach.Cloud.answer;
import static com.garderex.peach.Cloud.saved;
import static com.garderex.peach.Cloud.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.garderex.peach.Cloud;
import com.iapppay.sdk.main.IAppPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Buying albums and flowers with gold, and VIP through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private static int gold(User user) {
        // Gold is read only after checkStatus has answered, so the count is what that check leaves
        // on the user rather than a value held from before the purchase.
        answer((Callback<User> callback) -> user.checkStatus(callback));
        return user.getGold();
    }

    @Test
    public void anAlbumCostsItsPriceInGoldOnceAndNeedsEnoughGold() {
        User amy = user("amy", "gold", 10);
        Album cheap = Cloud.album("cheap", 100, "price", 6);
        Album dear = Cloud.album("dear", 100, "price", 20);

        assertTrue(answer(callback -> Order.buyAlbum(cheap, callback)).ok);
        // A second purchase of an album already bought still answers ok but takes no more gold: 10
        // - 6 leaves 4, and 4 is still there after both calls.
        assertTrue(answer(callback -> Order.buyAlbum(cheap, callback)).ok);
        assertEquals(4, gold(amy));
        // The dear album costs 20 against the 4 gold left, so the order is refused with code 1 and
        // the gold stays at 4.
        assertEquals(1, answer(callback -> Order.buyAlbum(dear, callback)).code);
        assertEquals(4, gold(amy));

        Cloud.Answer<List<Album>> mine = answer(callback -> Album.fetch(amy, 0, callback, false));
        // The list holds cheap only once, and not the refused album.
        assertEquals(List.of("cheap"), Cloud.titles(mine.value));
    }

    @Test
    public void flowersCostTheWaresGoldAndCountForTheUserOnTheLive() {
        User amy = user("amy", "gold", 5);
        Ware flower = saved(new Ware(), "type", "flower", "gold", 3, "flower", 5);
        Live live = saved(new Live(), "title", "live");

        // The ware costs 3 gold and carries 5 flowers. Amy's 5 gold pays for one purchase, 5 - 3 =
        // 2, and 2 is short of 3 for the next, which answers code 1.
        assertTrue(answer(callback -> Order.buyFlower(flower, live, callback)).ok);
        assertEquals(1, answer(callback -> Order.buyFlower(flower, live, callback)).code);
        assertEquals(2, gold(amy));
        Cloud.Answer<List<Live>> lives = answer(callback -> Live.fetch(0, callback, false));
        // The live counts 5 flowers for amy: the ware's flower value from the one paid purchase,
        // with nothing added by the refused one.
        assertEquals(5, lives.value.get(0).getFlowerCount(amy));
    }

    @Test
    public void vipGoesThroughAPrePaidOrderAndTheBillingAnswersUnpaid() {
        User amy = user("amy");
        Ware vip = saved(new Ware(), "type", "vip", "name", "VIP", "money", 1000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The billing is left to answer cancelled, so buyVip fails with the billing's PAY_CANCEL
        // as its code.
        Cloud.Answer<Object> unpaid = answer(callback -> Order.buyVip(vip, activity, callback));
        assertFalse(unpaid.ok);
        assertEquals(IAppPay.PAY_CANCEL, unpaid.code);

        final List<AVObject> orders = new ArrayList<>();
        AVQuery.getQuery(Order.class).findInBackground(new FindCallback<Order>() {
            @Override
            public void done(List<Order> found, AVException e) {
                orders.addAll(found);
            }
        });
        // The list is filled inside the query callback, so its size is checked only after
        // Cloud.idle().
        Cloud.idle();
        // One order exists although the payment was cancelled, typed vip and pointing at amy.
        assertEquals(1, orders.size());
        assertEquals("vip", ((Order) orders.get(0)).getType());
        assertEquals(amy.getObjectId(), orders.get(0).getAVObject("user", User.class).getObjectId());

        // Once the billing is told to answer success, the same ware buys ok.
        IAppPay.setNextPayResult(IAppPay.PAY_SUCCESS, "");
        assertTrue(answer(callback -> Order.buyVip(vip, activity, callback)).ok);
    }
}
