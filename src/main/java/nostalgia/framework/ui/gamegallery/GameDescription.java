package nostalgia.framework.ui.gamegallery;

/**
 * A game of the gallery, known by the checksum of its file (EmuUtils.computeMd5).
 */
public class GameDescription {

    public String checksum;
}
