package stubserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the MBI log upload servlet (/AppServer/UploadFileServlet): takes the multipart
 * POST, keeps every file part it got, and answers {"success":true}, or {"success":false} while
 * told to refuse.
 */
public class UploadRoutes {

	public static final String PATH = "/AppServer/UploadFileServlet";

	/** File parts received, oldest first (refused ones too). */
	public static final List<StubServer.Part> files = new CopyOnWriteArrayList<StubServer.Part>();
	/** While true, every upload is answered {"success":false}. */
	public static volatile boolean refuse = false;

	static void install(StubServer s) {
		files.clear();
		refuse = false;
		s.route(PATH, request -> {
			if (!"POST".equals(request.method) || !request.isMultipart()) {
				return StubServer.Reply.status(400, "multipart POST expected");
			}
			boolean got = false;
			for (StubServer.Part part : request.parts()) {
				if (part.fileName != null) {
					files.add(part);
					got = true;
				}
			}
			return StubServer.Reply.json("{\"success\":" + (got && !refuse) + "}");
		});
	}
}
