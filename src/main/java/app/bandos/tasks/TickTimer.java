package app.bandos.tasks;

import com.google.inject.Singleton;

import net.unethicalite.client.Static;

// Klasa Singleton – obsluguje czasowe cooldowny na podstawie ticków gry
@Singleton
public class TickTimer {

    private static int[] constants;
    private int startTick; // Tick, gdy rozpoczeto czynnosc
    private int endTick;   // Tick, gdy zakonczono czynnosc

    static {
        initConstants();
    }

    // Sprawdza, czy minal wymagany cooldown
    public boolean isCooldownOver() {
        int now = currentTick();
        return ((now - Math.max(endTick, startTick)) >= constants[0] ?
                constants[1] :
                constants[2]) != constants[2];
    }

    // Zwraca aktualny tick gry
    private int currentTick() {
        return Static.getClient().getTickCount();
    }

    // Oznacza aktualny tick jako koniec czynnosci
    public void markEndTick() {
        this.endTick = currentTick();
    }

    // Oznacza aktualny tick jako poczatek czynnosci
    public void markStartTick() {
        this.startTick = currentTick();
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = 4;
        constants[1] = 1;
        constants[2] = 0;
    }

    // Sprawdza, czy timer jest wystarczajaco dlugo nieaktywny
    public boolean isReady() {
        int now = currentTick();
        return ((((now - startTick) >= constants[0]) &
                ((now - endTick != 0) ?
                        ((now - endTick) >= constants[0])
                        :
                        constants[1] != constants[0]))
                ? constants[1]
                : constants[2]
        ) != constants[2];
    }
}
