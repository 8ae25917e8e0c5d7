package mobi.oneway.export.c;

import java.util.List;

import mobi.oneway.export.enums.AdType;

public class b {
	protected AdType a;
	protected int b;
	protected List<mobi.oneway.export.f.c_2> f;
	protected mobi.oneway.export.f.c_2 d;
	protected mobi.oneway.export.f.f e_3;
	protected String c;

	public b(AdType adType, String placementId, int slot) {
		this.a = adType;
		this.b = slot;
		this.c = placementId;
		d = mobi.oneway.export.f.e.a(slot, adType);
		e_3 = new mobi.oneway.export.f.f(adType, d, placementId);
		f = mobi.oneway.export.f.e.a(adType);
	}

	public void a() {
		if (d != null) {
			d.b(c, true);
		}
	}

	protected void b() {
		if (d != null) {
			d.a(c, true);
		}
	}

	// takes the placement's flags unless several sources exist and it is already taken
	protected boolean c() {
		Boolean isLock = mobi.oneway.export.f.e.a(c);
		if (f.size() == 1 || !isLock) {
			mobi.oneway.export.f.e.a(c, true);
			mobi.oneway.export.f.e.b(c, true);
			return true;
		}
		return false;
	}

	// true when no other source for this ad type still has to be waited for
	protected boolean d() {
		if (f.size() == 1) {
			return true;
		} else {
			int total = 0;
			for (mobi.oneway.export.f.c_2 campaign : f) {
				if (campaign.a(a)) {
					total++;
				} else {
					campaign.a(c, true);
				}
			}
			if (total == 1) {
				return true;
			}
		}
		if (!d.c(c)) {
			for (mobi.oneway.export.f.c_2 campaign : f) {
				if (campaign.a() != b && !campaign.b(c)) {
					return false;
				}
			}
		}
		return true;
	}
}
