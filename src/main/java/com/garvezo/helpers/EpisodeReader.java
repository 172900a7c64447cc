/*
 * Stores and retrieves episode lists as raw strings in local storage through SPManager, one key
 * per bucket id. There are 36 ids, the digits 0–9 and the uppercase letters A–Z, and each key
 * follows the pattern "list_episodes_<id>_json". saveEpisodeList writes a string to one bucket,
 * loadEpisodesFromChar reads one back, and removeAllEpisodesFromApp resets all 36 buckets to "[]".
 * The class keeps only the Context passed to its constructor. All three methods spell out the same
 * key names, so renaming a key in one method means renaming it in the other two, or saved data
 * becomes unreachable.
 */
package com.garvezo.helpers;

import android.content.Context;

import com.garvezo.utility.SPManager;

public class EpisodeReader {

    /**
     * Passed to every SPManager call and held for the life of this object.
     */
    private Context appContext;

    public EpisodeReader(Context context){
        this.appContext = context;
    }

    /**
     * Writes "[]", an empty JSON array, into every bucket rather than removing the keys. The whole
     * sequence sits in one try block. If a write throws, the remaining writes are skipped, the
     * error is only printed, and the method returns normally with the later buckets unchanged.
     */
    public void removeAllEpisodesFromApp(){
        try {
            // Digit buckets come first, 0 through 9, the same ids that load and save recognise.
            SPManager.saveString(appContext, "list_episodes_0_json", "[]");
            SPManager.saveString(appContext, "list_episodes_1_json", "[]");
            SPManager.saveString(appContext, "list_episodes_2_json", "[]");
            SPManager.saveString(appContext, "list_episodes_3_json", "[]");
            SPManager.saveString(appContext, "list_episodes_4_json", "[]");
            SPManager.saveString(appContext, "list_episodes_5_json", "[]");
            SPManager.saveString(appContext, "list_episodes_6_json", "[]");
            SPManager.saveString(appContext, "list_episodes_7_json", "[]");
            SPManager.saveString(appContext, "list_episodes_8_json", "[]");
            SPManager.saveString(appContext, "list_episodes_9_json", "[]");
            // Letter buckets A through Z follow. Only uppercase letters have keys, so no lowercase
            // bucket is ever reset here.
            SPManager.saveString(appContext, "list_episodes_A_json", "[]");
            SPManager.saveString(appContext, "list_episodes_B_json", "[]");
            SPManager.saveString(appContext, "list_episodes_C_json", "[]");
            SPManager.saveString(appContext, "list_episodes_D_json", "[]");
            SPManager.saveString(appContext, "list_episodes_E_json", "[]");
            SPManager.saveString(appContext, "list_episodes_F_json", "[]");
            SPManager.saveString(appContext, "list_episodes_G_json", "[]");
            SPManager.saveString(appContext, "list_episodes_H_json", "[]");
            SPManager.saveString(appContext, "list_episodes_I_json", "[]");
            SPManager.saveString(appContext, "list_episodes_J_json", "[]");
            SPManager.saveString(appContext, "list_episodes_K_json", "[]");
            SPManager.saveString(appContext, "list_episodes_L_json", "[]");
            SPManager.saveString(appContext, "list_episodes_M_json", "[]");
            SPManager.saveString(appContext, "list_episodes_N_json", "[]");
            SPManager.saveString(appContext, "list_episodes_O_json", "[]");
            SPManager.saveString(appContext, "list_episodes_P_json", "[]");
            SPManager.saveString(appContext, "list_episodes_Q_json", "[]");
            SPManager.saveString(appContext, "list_episodes_R_json", "[]");
            SPManager.saveString(appContext, "list_episodes_S_json", "[]");
            SPManager.saveString(appContext, "list_episodes_T_json", "[]");
            SPManager.saveString(appContext, "list_episodes_U_json", "[]");
            SPManager.saveString(appContext, "list_episodes_V_json", "[]");
            SPManager.saveString(appContext, "list_episodes_W_json", "[]");
            SPManager.saveString(appContext, "list_episodes_X_json", "[]");
            SPManager.saveString(appContext, "list_episodes_Y_json", "[]");
            // Last of the 36 writes; after it, every bucket holds "[]".
            SPManager.saveString(appContext, "list_episodes_Z_json", "[]");
        }catch (Exception ex){
            // The exception is swallowed after printing, so a caller cannot tell that the reset
            // stopped partway.
            ex.printStackTrace();
        }
    }

    /**
     * Compares charId to each of the 36 ids in turn with exact, case-sensitive equals and reads
     * only the first match. For "7" it returns the string stored under "list_episodes_7_json",
     * with "[]" passed as the default argument. For "a", "10" or "" nothing matches, and the
     * initial empty string is returned. A null charId throws NullPointerException at the first
     * comparison.
     */
    public String loadEpisodesFromChar(String charId){
        // Returned unchanged when no id matches. An empty string is not valid JSON, unlike the
        // "[]" default used for known ids, so a caller that parses the result sees two kinds of
        // "nothing".
        String episodesListChar = "";
            // Whole-string comparison: a multi-character id such as "0A" matches no branch, even
            // though it starts with a known id.
            if (charId.equals("0")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_0_json", "[]");
            }
            else if (charId.equals("1")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_1_json", "[]");
            }
            else if (charId.equals("2")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_2_json", "[]");
            }
            else if (charId.equals("3")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_3_json", "[]");
            }
            else if (charId.equals("4")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_4_json", "[]");
            }
            else if (charId.equals("5")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_5_json", "[]");
            }
            else if (charId.equals("6")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_6_json", "[]");
            }
            else if (charId.equals("7")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_7_json", "[]");
            }
            else if (charId.equals("8")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_8_json", "[]");
            }
            else if (charId.equals("9")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_9_json", "[]");
            }
            else if (charId.equals("A")) {
                // From here on, the ids are uppercase letters; a lowercase letter falls through
                // every branch.
                episodesListChar = SPManager.readString(appContext, "list_episodes_A_json", "[]");
            }
            else if (charId.equals("B")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_B_json", "[]");
            }
            else if (charId.equals("C")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_C_json", "[]");
            }
            else if (charId.equals("D")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_D_json", "[]");
            }
            else if (charId.equals("E")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_E_json", "[]");
            }
            else if (charId.equals("F")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_F_json", "[]");
            }
            else if (charId.equals("G")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_G_json", "[]");
            }
            else if (charId.equals("H")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_H_json", "[]");
            }
            else if (charId.equals("I")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_I_json", "[]");
            }
            else if (charId.equals("J")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_J_json", "[]");
            }
            else if (charId.equals("K")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_K_json", "[]");
            }
            else if (charId.equals("L")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_L_json", "[]");
            }
            else if (charId.equals("M")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_M_json", "[]");
            }
            else if (charId.equals("N")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_N_json", "[]");
            }
            else if (charId.equals("O")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_O_json", "[]");
            }
            else if (charId.equals("P")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_P_json", "[]");
            }
            else if (charId.equals("Q")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_Q_json", "[]");
            }
            else if (charId.equals("R")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_R_json", "[]");
            }
            else if (charId.equals("S")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_S_json", "[]");
            }
            else if (charId.equals("T")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_T_json", "[]");
            }
            else if (charId.equals("U")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_U_json", "[]");
            }
            else if (charId.equals("V")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_V_json", "[]");
            }
            else if (charId.equals("W")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_W_json", "[]");
            }
            else if (charId.equals("X")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_X_json", "[]");
            }
            else if (charId.equals("Y")) {
                episodesListChar = SPManager.readString(appContext, "list_episodes_Y_json", "[]");
            }
            else if (charId.equals("Z")) {
                // Last branch; a charId that reaches past it leaves episodesListChar as the empty
                // string.
                episodesListChar = SPManager.readString(appContext, "list_episodes_Z_json", "[]");
            }
        // The value is the stored string itself; nothing here parses or checks it as JSON.
        return episodesListChar;
    }

    /**
     * Stores epList under the key for charId, using the same 36 ids and key names as
     * loadEpisodesFromChar and removeAllEpisodesFromApp. The checks are separate ifs rather than
     * an else-if chain, but the ids are distinct, so at most one write happens. An unknown id
     * writes nothing and gives no signal. epList is stored as given, with no JSON check, so
     * whatever is saved is what a later load returns. A null charId throws NullPointerException.
     */
    public void saveEpisodeList(String epList, String charId){
        if (charId.equals("0")) {
            // Example: saveEpisodeList("[...]", "0") writes to "list_episodes_0_json", and
            // loadEpisodesFromChar("0") then reads that same string back.
            SPManager.saveString(appContext, "list_episodes_0_json", epList);
        }
        if (charId.equals("1")) {
            SPManager.saveString(appContext, "list_episodes_1_json", epList);
        }
        if (charId.equals("2")) {
            SPManager.saveString(appContext, "list_episodes_2_json", epList);
        }
        if (charId.equals("3")) {
            SPManager.saveString(appContext, "list_episodes_3_json", epList);
        }
        if (charId.equals("4")) {
            SPManager.saveString(appContext, "list_episodes_4_json", epList);
        }
        if (charId.equals("5")) {
            SPManager.saveString(appContext, "list_episodes_5_json", epList);
        }
        if (charId.equals("6")) {
            SPManager.saveString(appContext, "list_episodes_6_json", epList);
        }
        if (charId.equals("7")) {
            SPManager.saveString(appContext, "list_episodes_7_json", epList);
        }
        if (charId.equals("8")) {
            SPManager.saveString(appContext, "list_episodes_8_json", epList);
        }
        if (charId.equals("9")) {
            SPManager.saveString(appContext, "list_episodes_9_json", epList);
        }
        // Letter ids begin here and must be uppercase, matching the keys that
        // removeAllEpisodesFromApp resets.
        if (charId.equals("A")) {
            SPManager.saveString(appContext, "list_episodes_A_json", epList);
        }
        if (charId.equals("B")) {
            SPManager.saveString(appContext, "list_episodes_B_json", epList);
        }
        if (charId.equals("C")) {
            SPManager.saveString(appContext, "list_episodes_C_json", epList);
        }
        if (charId.equals("D")) {
            SPManager.saveString(appContext, "list_episodes_D_json", epList);
        }
        if (charId.equals("E")) {
            SPManager.saveString(appContext, "list_episodes_E_json", epList);
        }
        if (charId.equals("F")) {
            SPManager.saveString(appContext, "list_episodes_F_json", epList);
        }
        if (charId.equals("G")) {
            SPManager.saveString(appContext, "list_episodes_G_json", epList);
        }
        if (charId.equals("H")) {
            SPManager.saveString(appContext, "list_episodes_H_json", epList);
        }
        if (charId.equals("I")) {
            SPManager.saveString(appContext, "list_episodes_I_json", epList);
        }
        if (charId.equals("J")) {
            SPManager.saveString(appContext, "list_episodes_J_json", epList);
        }
        if (charId.equals("K")) {
            SPManager.saveString(appContext, "list_episodes_K_json", epList);
        }
        if (charId.equals("L")) {
            SPManager.saveString(appContext, "list_episodes_L_json", epList);
        }
        if (charId.equals("M")) {
            SPManager.saveString(appContext, "list_episodes_M_json", epList);
        }
        if (charId.equals("N")) {
            SPManager.saveString(appContext, "list_episodes_N_json", epList);
        }
        if (charId.equals("O")) {
            SPManager.saveString(appContext, "list_episodes_O_json", epList);
        }
        if (charId.equals("P")) {
            SPManager.saveString(appContext, "list_episodes_P_json", epList);
        }
        if (charId.equals("Q")) {
            SPManager.saveString(appContext, "list_episodes_Q_json", epList);
        }
        if (charId.equals("R")) {
            SPManager.saveString(appContext, "list_episodes_R_json", epList);
        }
        if (charId.equals("S")) {
            SPManager.saveString(appContext, "list_episodes_S_json", epList);
        }
        if (charId.equals("T")) {
            SPManager.saveString(appContext, "list_episodes_T_json", epList);
        }
        if (charId.equals("U")) {
            SPManager.saveString(appContext, "list_episodes_U_json", epList);
        }
        if (charId.equals("V")) {
            SPManager.saveString(appContext, "list_episodes_V_json", epList);
        }
        if (charId.equals("W")) {
            SPManager.saveString(appContext, "list_episodes_W_json", epList);
        }
        if (charId.equals("X")) {
            SPManager.saveString(appContext, "list_episodes_X_json", epList);
        }
        if (charId.equals("Y")) {
            SPManager.saveString(appContext, "list_episodes_Y_json", epList);
        }
        if (charId.equals("Z")) {
            // Final check; a charId that matches none of the 36 ids leaves storage untouched.
            SPManager.saveString(appContext, "list_episodes_Z_json", epList);
        }
    }
}
