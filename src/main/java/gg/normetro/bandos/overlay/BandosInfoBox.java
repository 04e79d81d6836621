package gg.normetro.bandos.overlay;

import app.bandos.tasks.NpcTracker;
import app.bandos.tasks.PrayerTracker;
import app.bandos.tasks.CannonBasePlaceTask;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandos;
import gg.normetro.client.plugins.fw.TaskManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

public class BandosInfoBox extends OverlayPanel {

    private final SquireBandos plugin;
    private final TaskManager taskManager;
    private final NpcTracker bandosState;
    private final CannonBasePlaceTask cooldownTracker;
    private final PrayerTracker dataSource;

    // Entry 0 is the border size, entry 3 doubles as Cipher.DECRYPT_MODE, entry 9 is the DES key length
    private static final int[] constantTable = { 10, 0, 1, 2, 3, 4, 5, 6, 7, 8 };
    private static final String[] labels = new String[constantTable[8]];

    @Inject
    public BandosInfoBox(final SquireBandos plugin, final NpcTracker bandosState, final PrayerTracker dataSource, final CannonBasePlaceTask cooldownTracker) {
        this.plugin = plugin;
        this.bandosState = bandosState;
        this.dataSource = dataSource;
        this.taskManager = plugin.getManager();
        this.cooldownTracker = cooldownTracker;

        setPosition(OverlayPosition.TOP_LEFT);
    }

    @Override
    public Dimension render(final Graphics2D graphics) {
        if (plugin.isPaintDisabled()) {
            return null;
        }

        panelComponent.setBorder(new Rectangle(constantTable[0], constantTable[0], constantTable[0], constantTable[0]));
        final String title = labels[constantTable[1]];
        panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(title).build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constantTable[2]])
                .right(String.valueOf(bandosState.getDespawnCount())).build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constantTable[3]])
                .right(String.valueOf(bandosState.getLootCount())).build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constantTable[4]])
                .right(String.valueOf(bandosState.getTripCount())).build());
        final int cooldown = Math.max(constantTable[1], cooldownTracker.getLastPlaceTick() - Static.getClient().getTickCount());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constantTable[5]])
                .right(String.valueOf(cooldown)).build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constantTable[6]])
                .right(String.valueOf(SpellBook.Standard.BONES_TO_PEACHES.canCast())).build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constantTable[7]])
                .right(taskManager.getCurrentTask()).build());
        return super.render(graphics);
    }

    private static void initLabels() {
        labels[constantTable[1]] = decryptAES("", "");
        labels[constantTable[2]] = decryptAES("", "");
        labels[constantTable[3]] = decryptDES("", "");
        labels[constantTable[4]] = decryptDES("", "");
        labels[constantTable[5]] = decodeXor("", "");
        labels[constantTable[6]] = decryptDES("", "");
        labels[constantTable[7]] = decryptAES("", "");
    }

    // Base64-decodes the input and XORs it with the repeated secret
    private static String decodeXor(final String encodedBase64, final String secret) {
        final String encodedBytes = new String(Base64.getDecoder().decode(encodedBase64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] secretChars = secret.toCharArray();
        int secretIndex = constantTable[1];
        for (final char inputChar : encodedBytes.toCharArray()) {
            result.append((char) (inputChar ^ secretChars[secretIndex % secretChars.length]));
            secretIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptDES(final String encryptedText, final String secretKey) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), constantTable[9]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constantTable[3], keySpec);
            final byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static String decryptAES(final String encryptedText, final String secretKey) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constantTable[3], keySpec);
            final byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    static {
        initLabels();
    }

}
