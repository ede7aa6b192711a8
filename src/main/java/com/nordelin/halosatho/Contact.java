package com.nordelin.halosatho;

/**
 * Plain holder for one member of the seed list, a field for each column of the halosatho table.
 * Fields are package-visible and can be set directly as well as through the setters.
 */
public class Contact {

	String firstName;
	String lastName;
	String country;
	String soung;
	String landline;
	String favoriteKey;
	String mobilePhone;
	String state;
	String favorite;
	String profession;
	String email;
	String blood;
	String address;
	String birthday;
	String city;
	String officePhone;


	/**
	 * Every field starts as null until a setter assigns it.
	 */
	public Contact() {

	}

	public void setFirstName(String firstName) {
		this.firstName=firstName;
	}

	public void setLastName(String lastName) {
		this.lastName=lastName;
	}

	public void setSoung(String soung) {
		this.soung=soung;
	}

	public void setFavoriteKey(String favoriteKey) {
		this.favoriteKey=favoriteKey;
	}

	public void setLandline(String landline) {
		this.landline=landline;
	}

	public void setProfession(String profession) {
		this.profession=profession;
	}
	public void setEmail(String email) {
		this.email=email;
	}
	public void setBlood(String blood) {
		this.blood=blood;
	}
	public void setBirthday(String birthday) {
		this.birthday=birthday;
	}
	public void setAddress(String address) {
		this.address=address;
	}

	public void setCity(String city) {
		this.city=city;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone=officePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone=mobilePhone;
	}

	public void setState(String state) {
		this.state=state;
	}

	public void setCountry(String country) {
		this.country=country;
	}
}
