/*
 * A parcelable tree of game room settings: GamePokerOptions holds a title and a list of OptionsDTO
 * settings, and each OptionsDTO holds a list of Options choices. Every level writes its fields to
 * a Parcel in a fixed order, and its protected Parcel constructor reads them back in that same
 * order. Nested lists travel through writeTypedList and come back through createTypedArrayList
 * with the child's CREATOR. Only getters are public, so fields are set by the Parcel constructors
 * or stay null after the no-argument ones.
 */
package com.evmebex.android.game.poker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The settings a card game room offers (title, and for each setting such as playerCount, score,
 * scene, multiple its label and the values to choose from).
 */
public class GamePokerOptions implements Parcelable {
    private String title;
    private List<OptionsDTO> options;

    public GamePokerOptions() {
    }

    public String getTitle() {
        return title;
    }

    public List<OptionsDTO> getOptions() {
        return options;
    }

    @Override
    public int describeContents() {
        // Zero means no flags, since none of these objects hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // writeTypedList writes the element count and then each element; a null list is written as
        // -1 and read back as null, not as an empty list.
        dest.writeTypedList(this.options);
    }

    /**
     * Reads title and then options, in the order writeToParcel wrote them; changing the order on
     * one side only would read the wrong data.
     */
    protected GamePokerOptions(Parcel in) {
        this.title = in.readString();
        this.options = in.createTypedArrayList(OptionsDTO.CREATOR);
    }

    /**
     * Parcelable requires this static CREATOR, which readers use to build instances and arrays.
     */
    public static final Creator<GamePokerOptions> CREATOR = new Creator<GamePokerOptions>() {
        @Override
        public GamePokerOptions createFromParcel(Parcel source) {
            return new GamePokerOptions(source);
        }

        @Override
        public GamePokerOptions[] newArray(int size) {
            return new GamePokerOptions[size];
        }
    };

    /** One setting: its key (name), its label and its choices. */
    public static class OptionsDTO implements Parcelable {
        private String name;
        private String label;
        private List<Options> options;

        public OptionsDTO() {
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public List<Options> getOptions() {
            return options;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.label);
            // The choices are written after name and label, so the constructor below must read
            // them last.
            dest.writeTypedList(this.options);
        }

        protected OptionsDTO(Parcel in) {
            this.name = in.readString();
            this.label = in.readString();
            // Options.CREATOR rebuilds each choice, so a change to Options' layout also changes
            // how this list reads back.
            this.options = in.createTypedArrayList(Options.CREATOR);
        }

        public static final Creator<OptionsDTO> CREATOR = new Creator<OptionsDTO>() {
            @Override
            public OptionsDTO createFromParcel(Parcel source) {
                return new OptionsDTO(source);
            }

            @Override
            public OptionsDTO[] newArray(int size) {
                return new OptionsDTO[size];
            }
        };

        /** One choice: what is shown and the value sent. */
        public static class Options implements Parcelable {
            private String label;
            /**
             * An int written with writeInt, so it defaults to 0 when the object is built without a
             * Parcel.
             */
            private int value;

            public Options() {
            }

            public String getLabel() {
                return label;
            }

            public int getValue() {
                return value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.label);
                dest.writeInt(this.value);
            }

            /**
             * Mirrors writeToParcel: label first, then value.
             */
            protected Options(Parcel in) {
                this.label = in.readString();
                this.value = in.readInt();
            }

            public static final Creator<Options> CREATOR = new Creator<Options>() {
                @Override
                public Options createFromParcel(Parcel source) {
                    return new Options(source);
                }

                @Override
                public Options[] newArray(int size) {
                    return new Options[size];
                }
            };
        }
    }
}
