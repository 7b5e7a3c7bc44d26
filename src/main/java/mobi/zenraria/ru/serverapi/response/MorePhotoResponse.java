package mobi.zenraria.ru.serverapi.response;

/** The extra photo bought as a hint: its thumbnail and the photo. */
public class MorePhotoResponse {

    private final String firstPhoto;
    private final String secondPhoto;

    public MorePhotoResponse(String firstPhoto, String secondPhoto) {
        this.firstPhoto = firstPhoto;
        this.secondPhoto = secondPhoto;
    }

    public String getFirstPhoto() { return firstPhoto; }

    public String getSecondPhoto() { return secondPhoto; }
}
