/*
 * Drives the library from a Robolectric test the way an app would. It builds checkout modes from a
 * hand-filled PayuResponse, stores a product in the Room database and reads it back, inflates the
 * PDF viewer binding, and runs a UPI status check against a local PushService. The UPI check is
 * asynchronous: the listener appends into upiResult while the test sleeps and drains the main
 * looper, first until the socket connects, then until a result arrives, each wait capped at 2000
 * rounds.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.room.Room;

import app.socket.dialog.UpiSocketManager;

import com.payu.base.models.PaymentMode;
import com.payu.checkoutpro.utils.PaymentUtils;
import com.payu.india.Model.GetCheckoutDetailsRequestBuilder;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuResponse;
import com.payu.socketverification.interfaces.PayUSocketEventListener;
import com.payu.socketverification.socket.SocketPaymentResponse;

import in.testpress.course.databinding.LayoutPdfViewerBinding;
import in.testpress.database.AppDatabase;
import in.testpress.database.CourseEntity;
import in.testpress.database.PriceEntity;
import in.testpress.database.ProductCourseEntity;
import in.testpress.database.ProductEntity;
import in.testpress.database.ProductPriceEntity;
import in.testpress.database.ProductWithCoursesAndPrices;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pushservice.PushService;

/** A caller using the library parts as an app would. Run: mvn -B test -Dtest=LibraryExample */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    /**
     * This is the only path from the listener callbacks back to the test, and it stays empty until
     * one of them fires.
     */
    private final StringBuilder upiResult = new StringBuilder();

    @Test
    public void run() throws Exception {
        // setup() drives the activity through create, start and resume, so it can serve as the
        // Context and layout inflater below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Checkout: payment modes with their sub-texts, and the checkout-details request.
        PayuResponse response = new PayuResponse();
        response.setCashCardAvailable(true);
        // The list has to exist before the loop adds to what getCashCard() returns, which is the
        // stored list itself.
        response.setCashCard(new ArrayList<>());
        for (String wallet : new String[] {"Paytm", "Amazon Pay", "OLAM"}) {
            PaymentDetails details = new PaymentDetails();
            // Codes are the names in capitals, e.g. "Amazon Pay" gives "AMAZON PAY".
            details.setBankCode(wallet.toUpperCase());
            details.setBankName(wallet);
            response.getCashCard().add(details);
        }
        response.setUpiAvailable(true);
        ArrayList<PaymentMode> modes = new ArrayList<>();
        PaymentUtils.INSTANCE.addCashCardWalletMode(activity, response, modes);
        PaymentUtils.INSTANCE.addUpiMode(response, activity, modes);
        for (PaymentMode mode : modes) {
            System.out.println("Payment mode " + mode.getName() + ": "
                    + PaymentUtils.INSTANCE.getModeSubText(activity, mode, response, false));
        }
        System.out.println("Checkout-details request: "
                + new GetCheckoutDetailsRequestBuilder().setAmount(499.0).shouldGetAdditionalCharges(true).build());

        // Local store: a product with a course and a price, read back.
        AppDatabase db = Room.databaseBuilder(activity, AppDatabase.class, "example.db").allowMainThreadQueries().build();
        db.productDao().insertProduct(new ProductEntity(1L, null, null, null, "Physics", null, null, null, null, "499", "physics", null));
        db.productDao().insertCourse(new CourseEntity(7L, null, 3, null, null, "Mechanics", 2, null, null, true, null,
                12, null, null, null, 4, null, 1, "mechanics", 0, 1, null));
        db.productDao().insertPrice(new PriceEntity(3, "Yearly", "499", 365, null, null));
        // Links course 7 to product 1, and the next line links price 3 to product 1, using the ids
        // inserted above.
        db.productDao().insert(new ProductCourseEntity(7L, 1L));
        db.productDao().insertProductPrice(new ProductPriceEntity(3L, 1L));
        // get(0) is product 1, the only one inserted.
        ProductWithCoursesAndPrices stored = db.productDao().getAll().get(0);
        System.out.println("Stored product: " + stored.getProduct().getTitle() + ", course "
                + stored.getCourses().get(0).getTitle() + ", price " + stored.getPrices().get(0).getName());
        db.close();

        // Course screen: the PDF viewer's binding.
        LayoutPdfViewerBinding binding = LayoutPdfViewerBinding.inflate(activity.getLayoutInflater());
        System.out.println("PDF screen: " + binding.getRoot().getClass().getSimpleName()
                + " holding " + binding.pdfView.getClass().getSimpleName());

        // UPI status check against the push-service stand-in, until the listener gets its result.
        PushService pushService = PushService.start(0);
        SocketPaymentResponse payment = new SocketPaymentResponse();
        payment.setReferenceId("ref-42");
        // Points the socket check at the local service's url.
        payment.setPushServiceUrl(pushService.url());
        payment.setSdkUpiPushExpiry("300");
        payment.setSdkUpiVerificationInterval("30");
        payment.setUpiServicePollInterval("5");
        UpiSocketManager manager = UpiSocketManager.getInstance();
        manager.start(activity, "merchant-key", "txn-42", payment, new PayUSocketEventListener() {
            @Override public void errorReceived(int errorCode, String errorMessage) {
                upiResult.append("error ").append(errorCode);
            }

            @Override public void transactionCancelled() {
                upiResult.append("cancelled");
            }

            @Override public void getSocketResult(String type, String result, String status, boolean timeout) {
                upiResult.append(status).append(' ').append(result);
            }
        });
        // These sleeps add up to about 20 seconds at most. The extra idle after the loop runs
        // tasks posted while connecting, before the result is set.
        for (int i = 0; i < 2000 && (manager.socket == null || !manager.socket.connected()); i++) idle();
        idle();
        // Keyed by the reference id given to the payment above.
        pushService.setResult("ref-42", "{\"status\":\"success\"}");
        // If no callback fires within the cap, the printed result is empty.
        for (int i = 0; i < 2000 && upiResult.length() == 0; i++) idle();
        System.out.println("UPI status check: " + upiResult);
        pushService.stop();
    }

    private static void idle() throws InterruptedException {
        // The sleep gives background threads time to run. Idling then runs every task they queued
        // on the main looper, which Robolectric otherwise leaves pending.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
