package com.zennelia.bluetoothprint.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.feasycom.ble.controler.FscBleCentralApiImp;
import com.feasycom.common.bean.FscDevice;
import com.feasycom.spp.controler.FscSppCentralApiImp;
import com.google.gson.Gson;
import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.zennelia.bluetoothprint.bean.AppConfig;
import com.zennelia.bluetoothprint.bean.BluetoothPrintConfig;
import com.zennelia.bluetoothprint.bean.PrintMessageBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Print jobs relayed to a Bluetooth printer (BLE or SPP): each written job is reported done under its own id. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobTest {

    @After
    public void tearDown() {
        FscBleCentralApiImp.reset();
        FscSppCentralApiImp.reset();
        BluetoothPrintManager.getInstance().resetTarget();
    }

    /** The relay set up for one available printer, P58. */
    private static void printerP58() {
        BluetoothPrintManager manager = BluetoothPrintManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), true);
        manager.setAppConfig(new AppConfig().setCompanyId("1").setStaffId("2").setUuid("u"));
        manager.setBluetoothPrintConfig(new Gson().fromJson(
                "{\"list\":[{\"available\":true,\"printer_name\":\"P58\",\"sn\":\"SN58\"}]}", BluetoothPrintConfig.class));
    }

    /** Waits until count packets were written. */
    private static void written(Supplier<List<byte[]>> sent, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (sent.get().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** Waits until no thread runs the printer's code any more, e.g. the version query's thread has returned. */
    private static void sppThreadsDone() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(SPPBluetooth.class.getName())))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** The job ids reported done, in order. */
    private static List<String> reported() {
        List<String> reported = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("L")) {
            if (item.msg.startsWith("sendPrintEvent")) {
                reported.add(item.msg.contains("job-1") ? "job-1" : item.msg.contains("job-2") ? "job-2" : item.msg);
            }
        }
        return reported;
    }

    private static PrintMessageBean job(String id) {
        PrintMessageBean job = new PrintMessageBean();
        job.setId(id);
        job.setPrintData(("receipt " + id).getBytes(StandardCharsets.UTF_8));
        return job;
    }

    @Test
    public void bleJobsHeldAfterTheConnectAreEachReportedUnderTheirOwnId() throws InterruptedException {
        printerP58();
        FscBleCentralApiImp.addDevice(new FscDevice("P58", "00:11:22:33:44:58", -50));
        BLEBluetooth printer = new BLEBluetooth();
        printer.init();
        printer.connect(); // found and connected: jobs of the next 5 seconds wait out the delay

        ShadowLog.clear();
        printer.print(job("job-1"));
        Thread.sleep(1000);
        printer.print(job("job-2")); // while the first still waits
        FscBleCentralApiImp ble = FscBleCentralApiImp.getInstance(null);
        written(ble::getSentPackets, 2);
        assertEquals(List.of("job-1", "job-2"), reported());
    }

    @Test
    public void sppJobsHeldAfterTheConnectAreEachReportedUnderTheirOwnId() throws InterruptedException {
        printerP58();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        FscSppCentralApiImp.addDevice(new FscDevice("P58", "00:11:22:33:44:58", -50));
        SPPBluetooth printer = new SPPBluetooth();
        printer.init();
        printer.connect(); // found and connected: jobs of the next 5 seconds wait out the delay
        FscSppCentralApiImp spp = FscSppCentralApiImp.getInstance(null);
        written(spp::getSentPackets, 1); // the version query a second after the connect
        sppThreadsDone(); // and its send done, before any job is current

        ShadowLog.clear();
        printer.print(job("job-1"));
        Thread.sleep(1000);
        printer.print(job("job-2")); // while the first still waits
        written(spp::getSentPackets, 3);
        assertEquals(List.of("job-1", "job-2"), reported());
    }
}
